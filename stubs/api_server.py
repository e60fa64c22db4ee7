#!/usr/bin/env python3
"""Stand-in for the app's API server, which can't be had here. From data.json beside it, it serves the
weekly-ad gallery of a store, the reward tiers of the user whose token is given (qualified when the
user's points reach the tier's), and the placeholder images in images/. A missing or unknown token is
refused with 401; the guest token is known for the weekly ad only.
Start: python3 stubs/api_server.py [port]   (localhost, port 8080 by default)
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, 'data.json')) as f:
    DATA = json.load(f)
SUCCESS = {'ErrorCode': '1', 'ErrorDetails': '', 'OfflineMessage': ''}


class Handler(BaseHTTPRequestHandler):
    def reply(self, status, body, content_type='application/json'):
        body = body if isinstance(body, bytes) else json.dumps(body).encode()
        self.send_response(status)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlparse(self.path)
        token = self.headers.get('Token')
        user = next((u for u in DATA['users'] if u['token'] == token), None)
        image = 'http://%s/images/%%s.png' % self.headers.get('Host')
        path = os.path.join(HERE, 'images', os.path.basename(url.path))
        if url.path.startswith('/images/') and os.path.isfile(path):
            with open(path, 'rb') as f:
                return self.reply(200, f.read(), 'image/png')
        if url.path == '/api/WeeklyAd/GetWeeklyAdGallery' and (user or token == 'GUEST_TOKEN_PLACEHOLDER'):
            store = DATA['stores'].get(parse_qs(url.query).get('StoreId', [''])[0])
            if not store:
                return self.reply(200, {'ErrorMessage': {'ErrorCode': '0', 'ErrorDetails': 'No WeeklyAds available.'}})
            return self.reply(200, {'ErrorMessage': SUCCESS, 'GalleryType': store['galleryType'],
                                    'AdStartDate': store['start'], 'AdEndDate': store['end'],
                                    'GalleryItems': [{'Url': image % page} for page in store['pages']]})
        if url.path == '/api/Rewards/GetQualifiedRewardTiers' and user:
            return self.reply(200, {'ErrorMessage': SUCCESS, 'QualifiedRewardTiers': [
                {'TierTitle': tier['title'], 'PointsRequiredString': '%d Points' % tier['points'],
                 'TierImageUrl': image % tier['image'],
                 'IsItQualifiedforReward': 'true' if user['points'] >= tier['points'] else 'false'}
                for tier in DATA['tiers']]})
        self.reply(401 if url.path.startswith('/api/') else 404, {'Message': 'Unknown token or path'})


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    print('Stand-in API server on http://localhost:%d/' % port)
    ThreadingHTTPServer(('localhost', port), Handler).serve_forever()
