process.env.PARSE_SERVER_LOGS_FOLDER = 'null'; // no log files; run.sh keeps stdout
const { ParseServer } = require('parse-server');

const read = { '*': true };
ParseServer.startApp({
  appId: 'american-conversation',
  clientKey: 'american-conversation-client',
  masterKey: 'american-conversation-master', // local dev key
  masterKeyIps: ['127.0.0.1', '::1'],
  databaseURI: 'postgres://parse:parse@127.0.0.1:55432/parse',
  serverURL: 'http://127.0.0.1:1337/parse',
  mountPath: '/parse',
  port: 1337,
  host: '127.0.0.1',
  schema: {
    lockSchemas: true,
    definitions: [{
      className: 'VOA',
      fields: { title: { type: 'String' }, content: { type: 'String' }, category: { type: 'String' },
        audio: { type: 'String' }, released: { type: 'Date' } },
      classLevelPermissions: { find: read, get: read, count: read, create: {}, update: {}, delete: {}, addField: {} },
    }],
  },
}).catch(e => { console.error(e); process.exit(1); });
