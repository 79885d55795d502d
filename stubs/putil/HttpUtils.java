// Replacement for a helper of the bundled location SDK (not served by any registry): posts a form
// with the served Apache HttpClient and reads the whole answer. The TLS socket factory is made
// only for https addresses (Android's own older org.apache.http classes clash with it under
// Robolectric).
package putil;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

public class HttpUtils {

    public static IHttpResponse httpPost(String url, UrlEncodedFormEntity entity) {
        int code;
        String text;
        RegistryBuilder<ConnectionSocketFactory> sockets = RegistryBuilder
                .<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.getSocketFactory());
        if (url.startsWith("https:")) {
            sockets.register("https", SSLConnectionSocketFactory.getSocketFactory());
        }
        try (CloseableHttpClient client = HttpClients.custom().setConnectionManager(
                new BasicHttpClientConnectionManager(sockets.build())).build()) {
            HttpPost post = new HttpPost(url);
            post.setEntity(entity);
            HttpResponse response = client.execute(post);
            code = response.getStatusLine().getStatusCode();
            text = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity());
        } catch (final IOException e) {
            return new IHttpResponse() {
                @Override
                public int getResponseCode() throws IOException {
                    throw e;
                }

                @Override
                public String getResponseText() throws IOException {
                    throw e;
                }
            };
        }
        final int responseCode = code;
        final String responseText = text;
        return new IHttpResponse() {
            @Override
            public int getResponseCode() {
                return responseCode;
            }

            @Override
            public String getResponseText() {
                return responseText;
            }
        };
    }
}
