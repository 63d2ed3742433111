"""Stand-in for the Cognito identity service (a sign-in service, not rebuilt) and the four image
hosts, on https://127.0.0.1:443. GetId answers a new identity; GetCredentialsForIdentity answers
fresh throwaway credentials for it (S3Proxy runs with authorization=none). GET /<key> serves the
bucket's file with that key from the S3Proxy blobstore folder given as the first argument."""
import json
import os
import ssl
import sys
import time
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import unquote

root, pem = sys.argv[1], sys.argv[2]


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        body = json.loads(self.rfile.read(int(self.headers.get('Content-Length', 0))) or b'{}')
        target = self.headers.get('X-Amz-Target', '')
        identity = body.get('IdentityId') or 'us-east-1:' + str(uuid.uuid4())
        if target == 'AWSCognitoIdentityService.GetId':
            answer = {'IdentityId': identity}
        elif target == 'AWSCognitoIdentityService.GetCredentialsForIdentity':
            answer = {'IdentityId': identity, 'Credentials': {
                'AccessKeyId': uuid.uuid4().hex[:20].upper(), 'SecretKey': uuid.uuid4().hex,
                'SessionToken': uuid.uuid4().hex, 'Expiration': int(time.time()) + 3600}}
        else:
            return self.send_error(400, 'unknown target ' + target)
        self.reply('application/x-amz-json-1.1', json.dumps(answer).encode())

    def do_GET(self):
        path = os.path.join(root, unquote(self.path.split('?')[0]).lstrip('/'))
        if not os.path.isfile(path):
            return self.send_error(404)
        with open(path, 'rb') as f:
            self.reply('application/octet-stream', f.read())

    def reply(self, kind, data):
        self.send_response(200)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)


server = ThreadingHTTPServer(('127.0.0.1', 443), Handler)
context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
context.load_cert_chain(pem)
server.socket = context.wrap_socket(server.socket, server_side=True)
server.serve_forever()
