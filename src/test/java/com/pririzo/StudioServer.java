package com.pririzo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.security.KeyStore;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * Local stand-in for the studio's servers: one HTTPS MockWebServer on 127.0.0.1:443 under the host
 * names of src/test/resources/hosts, trusted by this JVM. Tests set the answer for a path.
 */
public class StudioServer {

    private static MockWebServer server;
    private static final java.util.Map<String, String> answers = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Starts the server once per JVM; must run before OKHTTPTool builds its client.
     */
    public static synchronized MockWebServer start() throws Exception {
        if (server != null) {
            return server;
        }
        HeldCertificate certificate = new HeldCertificate.Builder()
                .addSubjectAlternativeName("app.studio-host.example")
                .addSubjectAlternativeName("pub-test.studio-host.example")
                .build();
        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        trustStore.load(null, null);
        trustStore.setCertificateEntry("studio", certificate.certificate());
        File file = File.createTempFile("studio-trust", ".p12");
        try (FileOutputStream out = new FileOutputStream(file)) {
            trustStore.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        server = new MockWebServer();
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build()
                .sslSocketFactory(), false);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = answers.get(request.getPath());
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 443);
        return server;
    }

    public static void answer(String path, String body) {
        answers.put(path, body);
    }
}
