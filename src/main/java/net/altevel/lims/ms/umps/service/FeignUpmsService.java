/*
 * OpenFeign client for upms-service that exposes three GET calls: authenticating a token into a
 * UserModel, listing organizations, and listing a user's authorities for one page.
 */
package net.altevel.lims.ms.umps.service;

import java.util.List;

import net.altevel.lims.ms.umps.model.Organization;
import net.altevel.lims.ms.umps.model.UserModel;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "upms-service")
public interface FeignUpmsService {

	/**
	 * The token is sent as an HTTP header named token, not as a query parameter.
	 */
	@GetMapping("/upms/rest/users/auth")
	UserModel auth(@RequestHeader("token") String token);

	/**
	 * departmentId is optional; when it is null, Feign leaves that query parameter out.
	 */
	@GetMapping("/upms/rest/organizations")
	List<Organization> findOrganization(@RequestParam(value = "departmentId", required = false) Integer departmentId);

	/**
	 * Both query parameters are required.
	 */
	@GetMapping("/upms/rest/users/authorities/page")
	List<String> userAuthorities(@RequestParam("userId") String userId, @RequestParam("pageCode") String pageCode);
}
