/*
 * Authenticates each request by its access-token, read from the header or else the query
 * parameter, via the remote user service, then sets the returned user in AuthContext for the rest
 * of the chain and clears it after. A missing token or null user stops the request before the
 * chain runs.
 */
package net.altevel.lims.ms.common.filters;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import net.altevel.lims.ms.common.auth.AuthContext;
import net.altevel.lims.ms.umps.model.UserModel;
import net.altevel.lims.ms.umps.service.FeignUpmsService;

import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

public class TokenFilter implements Filter {

    private FeignUpmsService feignUpmsService;

    public TokenFilter(FeignUpmsService feignUpmsService) {
        this.feignUpmsService = feignUpmsService;
    }


    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
    }

    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {
        final HttpServletRequest request = (HttpServletRequest) servletRequest;
        String token = request.getHeader("access-token");
        if (!StringUtils.hasText(token)) {
            token = request.getParameter("access-token");
        }
        // Whitespace-only tokens also fail here, as IllegalArgumentException.
        Assert.hasText(token, "未找到token！");

        UserModel userModel = null;
        try {
            userModel = feignUpmsService.auth(token);
        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                // One retry after a half-second pause; if that also fails the request ends with
                // IllegalStateException.
                Thread.sleep(500);
                userModel = feignUpmsService.auth(token);
            } catch (Exception e) {
                e.printStackTrace();
                throw new IllegalStateException("授权失败！");
            }
        }

        Assert.notNull(userModel, "授权无效！");
        AuthContext.login(userModel);
        try {
            filterChain.doFilter(servletRequest, servletResponse);
        } finally {
            // Clearing in finally keeps the user from leaking to the next request served by this
            // pooled thread, even when the chain throws.
            AuthContext.login(null);
        }
    }

    @Override
    public void destroy() {
    }
}
