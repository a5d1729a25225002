/*
 * Deletes a named image from the shared folder and answers with a JSON status message. The file
 * name comes from the img header and is resolved under the shared folder. The file is deleted only
 * when it exists and its canonical path lies inside that folder; otherwise the request is reported
 * as not found with status 404.
 */
package org.demo.consumerprofilephoto;

import java.io.File;

import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.json.JSONObject;
import org.springframework.stereotype.Component;

@Component("DeleteImage")
public class DeleteImage implements Processor {

    @Override
    public void process(Exchange exchange) throws Exception {
        // Build the image path from the 'img' header.
        String img_path = "//var//sharedFolder//" + exchange.getIn().getHeader("img", String.class);

        // Check whether the image can be found inside the shared folder.
        File sharedFolder = new File("//var//sharedFolder//");
        File file = new File(img_path);
        JSONObject res_json = new JSONObject();
        // Canonical paths resolve .. and links, so an img of ../x becomes /var/x and fails; the
        // appended separator keeps a sibling folder such as /var/sharedFolderX from matching.
        if (file.exists() && file.getCanonicalPath().startsWith(sharedFolder.getCanonicalPath() + File.separator)) {
            file.delete();
            res_json.put("Message", "image deleted successfully!");
            res_json.put("Success", "True");
            exchange.getIn().setBody(res_json.toString());
            exchange.getIn().setHeader("Content-Type", "application/json");
            exchange.getMessage().setHeader(Exchange.HTTP_RESPONSE_CODE, 200);
        } else {
            res_json.put("Message", "image could not be found!");
            res_json.put("Success", "False");
            exchange.getIn().setBody(res_json.toString());
            exchange.getIn().setHeader("Content-Type", "application/json");
            exchange.getMessage().setHeader(Exchange.HTTP_RESPONSE_CODE, 404);
        }
    }
}
