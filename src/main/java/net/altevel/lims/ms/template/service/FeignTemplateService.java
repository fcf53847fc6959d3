/*
 * Declares a Spring Cloud OpenFeign client for the service registered as template-service, so each
 * call becomes an HTTP GET whose response body is mapped to NodeTemplateDto.
 */
package net.altevel.lims.ms.template.service;

import net.altevel.lims.ms.template.model.NodeTemplateDto;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

@FeignClient(name="template-service")
public interface FeignTemplateService {
	/**
	 * The code argument fills the path segment, so code A1 requests /rest/nodes/A1/templates.
	 */
	@GetMapping("/rest/nodes/{code}/templates")
	NodeTemplateDto findTemplateByNodeCode(@PathVariable("code") String code);
}
