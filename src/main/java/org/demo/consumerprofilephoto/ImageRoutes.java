package org.demo.consumerprofilephoto;

import org.apache.camel.Exchange;
import org.apache.camel.builder.RouteBuilder;
import org.springframework.stereotype.Component;

@Component
public class ImageRoutes extends RouteBuilder {

    /**
     * The file endpoint is reached only when the response code after UploadImage is not 400. A 400
     * goes to FailedUpload and writes nothing, so a rejected upload never leaves a file behind.
     */
    @Override
    public void configure() throws Exception {
        // Serve the REST endpoints through the Camel servlet (/camel/*), keeping uploaded bytes raw.
        restConfiguration().component("servlet").endpointProperty("mapHttpMessageFormUrlEncodedBody", "false");

        // Upload an image into the shared folder.
        from("rest:post:image")
            .process("UploadImage")
            .choice()
                .when(header(Exchange.HTTP_RESPONSE_CODE).isEqualTo(400))
                    .process("FailedUpload")
                .otherwise()
                    .to("file:/var/sharedFolder")
                    .process("SuccessfulUpload")
            .end();

        // Return an image from the shared folder.
        from("rest:get:image").process("GetImage");

        // Delete an image from the shared folder.
        from("rest:delete:image").process("DeleteImage");
    }
}
