/*
 * Replaces the message body with a fixed JSON success message and marks it as application/json.
 */
package org.demo.consumerprofilephoto;

import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.json.JSONObject;
import org.springframework.stereotype.Component;

@Component("SuccessfulUpload")
public class SuccessfulUpload implements Processor {

    @Override
    public void process(Exchange exchange) throws Exception {
        // Handle successful upload.
        JSONObject res_json = new JSONObject();
        res_json.put("Message", "image uploaded successfully!");
        res_json.put("Success", "True");
        // The incoming body is discarded, and no response code is set here.
        exchange.getIn().setBody(res_json.toString());
        exchange.getIn().setHeader("Content-Type", "application/json");
    }
}
