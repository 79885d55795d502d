// Replacement for a helper of the bundled location SDK (not served by any registry): posts a form
// with the served Apache HttpClient and reads the whole answer.
package putil;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

public class HttpUtils {

    public static IHttpResponse httpPost(String url, UrlEncodedFormEntity entity) {
        int code;
        String text;
        try (CloseableHttpClient client = HttpClients.createDefault()) {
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
