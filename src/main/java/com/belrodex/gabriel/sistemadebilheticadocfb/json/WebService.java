/*
 * Sends HTTP requests to one server address fixed at construction and returns the response body as
 * text. PostAll makes a request with no body, while Post writes a caller-built form string, such
 * as a converter's GetVariablePost output, as the body. Both rebuild the reply line by line with
 * '\n' after every line. They signal failure differently: PostAll returns "" and Post returns
 * null.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb.json;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class WebService {
    /**
     * Address used by every request. It is set only by the constructor.
     */
    private String ServerURL=null;


    public WebService(String ServerURL)
    {
        this.ServerURL = ServerURL;
    }
    /**
     * Reads to end of stream, appending '\n' after each line, so "a\r\nb" comes back as "a\nb\n".
     * Decoding uses the platform default charset. If reading fails part way, the text read so far
     * is returned.
     */
    private static String readStream(InputStream is) {
        BufferedReader r = new BufferedReader(new InputStreamReader(is));
        StringBuilder response = new StringBuilder();
        try {
            String line;
            while ((line = r.readLine()) != null) {
                response.append(line);
                response.append('\n');
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response.toString();
    }

    /**
     * Connects to ServerURL with HttpURLConnection's default GET method. It returns "" on any
     * exception, and the finally block disconnects whether or not the read succeeded.
     */
    public String PostAll(String URL) {

        HttpURLConnection con = null;
        try {
            URL url = new URL(ServerURL);
            con = (HttpURLConnection) url.openConnection();
            InputStream in = new BufferedInputStream(con.getInputStream());
            return readStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }

        return "";
    }

    public String Post(String data) {

            BufferedReader reader=null;

            // Send data
            try
            {

                // Defined URL  where to send data
                URL url = new URL(ServerURL);

                // Send POST data request

                URLConnection conn = url.openConnection();
                // This must be set before getOutputStream. On an HTTP connection it also turns the
                // request into a POST.
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                // The data is written unchanged, so it must already be form-encoded.
                wr.write( data );
                wr.flush();

                // Get the server response

                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;

                // Read Server Response
                while((line = reader.readLine()) != null)
                {
                    // Append server response in string
                    sb.append(line + "\n");
                }


                return sb.toString();
            }
            catch(Exception ex)
            {
                // Unlike PostAll's "", a null result marks failure here.
                return null;
            }
            finally
            {
                try
                {

                    // The close can fail, including when reader is still null because the request
                    // failed before the response was read. The empty catch absorbs that, so the
                    // finally block never throws.
                    reader.close();
                }

                catch(Exception ex) {}
            }


    }
}
