/*
 * Boots the Spring Boot application, whose component scan picks up the annotated processors in
 * this package.
 */
package org.demo.consumerprofilephoto;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class CamelApplication {

    /**
     * A main method to start this application.
     */
    public static void main(String[] args) {
        SpringApplication.run(CamelApplication.class, args);
    }

}
