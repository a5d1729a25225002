/*
 * Checks an uploaded image before it is stored, reading the body as bytes and the file name from
 * the img header. Missing or empty bytes, or a name whose canonical path falls outside the shared
 * folder, produce a plain-text error body with status 400. Otherwise the bytes stay as the body
 * and the name is set as CamelFileName.
 */
package org.demo.consumerprofilephoto;

import java.io.File;

import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.springframework.stereotype.Component;

@Component("UploadImage")
public class UploadImage implements Processor {

    @Override
    public void process(Exchange exchange) throws Exception {
        // Retrieve and process the received file.
        String img_name = exchange.getIn().getHeader("img", String.class);
        byte[] img_bytes = exchange.getIn().getBody(byte[].class);
        if ((img_bytes == null) || (img_bytes.length<=0)){
            exchange.getIn().setBody("No Image to Upload!");
            exchange.getMessage().setHeader(Exchange.HTTP_RESPONSE_CODE, 400);
        }
        else if (!isInsideSharedFolder(img_name)){
            exchange.getIn().setBody("Invalid Image Name!");
            exchange.getMessage().setHeader(Exchange.HTTP_RESPONSE_CODE, 400);
        }
        else{
            exchange.getIn().setBody(img_bytes);
            // CamelFileName is the header Camel's file component uses as the target file name.
            exchange.getIn().setHeader("CamelFileName", img_name);
        }
    }

    private static boolean isInsideSharedFolder(String img_name) throws Exception {
        if (img_name == null) {
            return true;
        }
        File sharedFolder = new File("//var//sharedFolder//");
        File file = new File("//var//sharedFolder//" + img_name);
        return file.getCanonicalPath().startsWith(sharedFolder.getCanonicalPath() + File.separator);
    }
}
