// Replacement for a type of the bundled location SDK (not served by any registry): the answer to
// an HTTP request. Both methods throw the request's IOException when it failed.
package putil;

import java.io.IOException;

public interface IHttpResponse {

    int getResponseCode() throws IOException;

    String getResponseText() throws IOException;
}
