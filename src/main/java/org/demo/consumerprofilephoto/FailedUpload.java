/*
 * Turns the current message body into a failure JSON response, keeping the incoming text as the
 * Message field with Success set to False.
 */
package org.demo.consumerprofilephoto;

import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.json.JSONObject;
import org.springframework.stereotype.Component;

@Component("FailedUpload")
public class FailedUpload implements Processor {

    @Override
    public void process(Exchange exchange) throws Exception {
        // Handle failed upload.
        String res_body = exchange.getIn().getBody(String.class);
        JSONObject res_json = new JSONObject();
        res_json.put("Success", "False");
        // No response code is set here, so any code set earlier in the exchange stays in place.
        res_json.put("Message", res_body);
        exchange.getIn().setBody(res_json.toString());
        exchange.getIn().setHeader("Content-Type", "application/json");
    }
}
