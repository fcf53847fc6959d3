/*
 * Boots a web service that scans net.altevel.lims.ms for Feign clients and registers TokenFilter,
 * built on the upms client. It serves /operator, which returns the operator info that AuthContext
 * holds for the current request.
 */
package net.altevel.lims.ms.example;

import net.altevel.lims.ms.common.auth.AuthContext;
import net.altevel.lims.ms.common.filters.TokenFilter;
import net.altevel.lims.ms.common.model.OperateInfo;
import net.altevel.lims.ms.umps.service.FeignUpmsService;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 使用本库的示例服务：启用Feign客户端，注册TokenFilter
 *
 */
@SpringBootApplication
@EnableFeignClients(basePackages = "net.altevel.lims.ms")
@RestController
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    /**
     * A FilterRegistrationBean given no URL patterns maps the filter to every path, so /operator
     * is always filtered.
     */
    @Bean
    public FilterRegistrationBean<TokenFilter> tokenFilter(FeignUpmsService feignUpmsService) {
        return new FilterRegistrationBean<>(new TokenFilter(feignUpmsService));
    }

    @GetMapping("/operator")
    public OperateInfo operator() {
        // LimsJobsTest expects a real name here for a known token and a refusal otherwise.
        return AuthContext.operateMeta();
    }
}
