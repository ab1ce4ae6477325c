/*
 * Starts the Spring Boot application, scanning JPA repositories under com.garvarel.imp with
 * MyJpaRepository as their base class, and turns on @Scheduled tasks, @Async methods and Spring
 * caching.
 */
package com.garvarel.imp;

import com.garvarel.imp.base.common.spring.MyJpaRepository;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.annotation.EnableScheduling;

@SpringBootApplication
@EnableJpaRepositories(basePackages = "com.garvarel.imp", repositoryBaseClass = MyJpaRepository.class)
@EnableScheduling
@EnableAsync
@EnableCaching
public class Application {

    public static void main(String[] args) {
        // Builds and starts the application context from the command-line arguments.
        SpringApplication.run(Application.class, args);
    }
}
