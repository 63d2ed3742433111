/*
 * Shows a static screen with its action bar hidden, offering a back button and a contact action
 * that hands a mailto link to whichever app handles it.
 */
package com.fenbetix.wallpaper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class DesclaimerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desclainer);
        getSupportActionBar().hide();
    }

    public void onBack(View view) {

        onBackPressed();
    }

    /**
     * ACTION_VIEW with a mailto URI lets a mail app open a draft with the subject filled in and an
     * empty body.
     */
    public void onContact(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:support@mail.example"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Wallpaper App");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(intent);

    }
}
