/*
 * Returns a stored image from the shared folder for the name in the img header. If the file exists
 * and its canonical path lies inside the folder, the File itself becomes the body with status 200.
 * Otherwise the body is a JSON not-found message with status 404.
 */
package org.demo.consumerprofilephoto;

import java.io.File;

import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.json.JSONObject;
import org.springframework.stereotype.Component;

@Component("GetImage")
public class GetImage implements Processor {
    @Override
    public void process(Exchange exchange) throws Exception {
        String img_path = "//var//sharedFolder//" + exchange.getIn().getHeader("img", String.class);

        // Only serve files that lie inside the shared folder.
        File sharedFolder = new File("//var//sharedFolder//");
        File file = new File(img_path);
        // A name such as ../x resolves to /var/x and is refused with the same 404 as a missing
        // file, so the caller cannot tell the two cases apart.
        if (file.exists() && file.getCanonicalPath().startsWith(sharedFolder.getCanonicalPath() + File.separator)) {
            exchange.getIn().setBody(file);
            exchange.getMessage().setHeader(Exchange.HTTP_RESPONSE_CODE, 200);
        } else {
            JSONObject res_json = new JSONObject();
            res_json.put("Message", "image could not be found!");
            res_json.put("Success", "False");
            exchange.getIn().setBody(res_json.toString());
            exchange.getIn().setHeader("Content-Type", "application/json");
            exchange.getMessage().setHeader(Exchange.HTTP_RESPONSE_CODE, 404);
        }
    }
}
