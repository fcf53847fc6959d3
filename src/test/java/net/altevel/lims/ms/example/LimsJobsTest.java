/*
 * Integration tests that start LimsServicesStub on a free port and point lims.services.url at it.
 * Spring then starts ExampleApplication, found in this package, on a random port, and the tests
 * drive it through HTTP and the Feign clients. Expected names, counts and permissions are those of
 * the stub's JSON file. The workflow test changes the stub's in-memory instances, which stay for
 * as long as the static STUB context runs.
 */
package net.altevel.lims.ms.example;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import java.util.List;
import java.util.Set;

import net.altevel.lims.ms.common.auth.AuthContext;
import net.altevel.lims.ms.common.filters.TokenFilter;
import net.altevel.lims.ms.common.model.OperateInfo;
import net.altevel.lims.ms.flowable.model.*;
import net.altevel.lims.ms.flowable.service.FeignFlowableService;
import net.altevel.lims.ms.template.service.FeignTemplateService;
import net.altevel.lims.ms.umps.model.Organization;
import net.altevel.lims.ms.umps.service.FeignUpmsService;
import net.altevel.lims.ms.warehouse.model.Warehouse;
import net.altevel.lims.ms.warehouse.service.FeignWarehouseService;
import stubs.LimsServicesStub;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.http.RequestEntity;
import org.springframework.mock.web.*;
import org.springframework.test.context.*;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class LimsJobsTest {

    /**
     * Started in the static initializer so the stub is up and its port known before the
     * DynamicPropertySource below is read; port 0 lets the OS choose a free port.
     */
    static final ConfigurableApplicationContext STUB = SpringApplication.run(LimsServicesStub.class, "--server.port=0");

    @DynamicPropertySource
    static void stubUrl(DynamicPropertyRegistry registry) {
        // local.server.port is the port the stub actually bound, so the Feign clients reach it.
        registry.add("lims.services.url", () -> "http://localhost:" + STUB.getEnvironment().getProperty("local.server.port"));
    }

    @Autowired
    TestRestTemplate rest;
    @Autowired
    FeignUpmsService upms;
    @Autowired
    FeignFlowableService flowable;
    @Autowired
    FeignTemplateService template;
    @Autowired
    FeignWarehouseService warehouse;

    @Test
    void logsInByTokenAndRefusesOthers() {
        // The token can come from the access-token header or, as below, from a query parameter of
        // the same name.
        OperateInfo byHeader = rest.exchange(RequestEntity.get("/operator").header("access-token", "token-zhang").build(),
                OperateInfo.class).getBody();
        assertEquals("1", byHeader.getUserId());
        assertEquals("张三", byHeader.getRealName());
        assertEquals("李四", rest.getForObject("/operator?access-token=token-li", OperateInfo.class).getRealName());

        // With no token, or one the stub does not know, the call is refused and the body carries
        // the filter's message; reading it as String avoids mapping it to OperateInfo.
        assertTrue(rest.getForObject("/operator", String.class).contains("未找到token！"));
        assertTrue(rest.getForObject("/operator?access-token=unknown", String.class).contains("授权无效！"));

        // The test thread never passed through TokenFilter, and AuthContext is expected to report
        // anonymous there.
        assertEquals("anonymous", AuthContext.operateMeta().getUserId());
        assertEquals("anonymous", AuthContext.loginRealName());
    }

    @Test
    void refusesWhenUpmsIsDown() throws Exception {
        FeignUpmsService down = mock(FeignUpmsService.class);
        // The real client is called once here to get a genuine login; the mock returns it for its
        // first auth call and throws on every later call.
        when(down.auth("token-zhang")).thenReturn(upms.auth("token-zhang")).thenThrow(new RuntimeException("upms-service down"));
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("access-token", "token-zhang");
        new TokenFilter(down).doFilter(request, new MockHttpServletResponse(), (req, res) -> {});
        // After a successful run the context is expected to be empty again once doFilter returns.
        assertNull(AuthContext.current());
        IllegalStateException ex = assertThrows(IllegalStateException.class,
                () -> new TokenFilter(down).doFilter(request, new MockHttpServletResponse(), (req, res) -> fail()));
        assertEquals("授权失败！", ex.getMessage());
        // That is one call for the first request and two for the refused one before the filter
        // gave up.
        verify(down, times(3)).auth("token-zhang");
    }

    @Test
    void findsOrganizations() {
        // A null departmentId returns every organization; department 1 has two children.
        assertEquals(3, upms.findOrganization(null).size());
        assertEquals(List.of("化学室", "微生物室"),
                upms.findOrganization(1).stream().map(Organization::getName).toList());
    }

    @Test
    void findsUserAuthoritiesOnPage() {
        // Permissions are kept per page code; an unknown page gives an empty list, not an error.
        assertEquals(List.of("sample:add", "sample:edit"), upms.userAuthorities("1", "sample"));
        assertEquals(List.of(), upms.userAuthorities("1", "report"));
    }

    @Test
    void runsSampleWorkflow() {
        // Each sample starts at the first node of the sample process, receive, assigned to user 1.
        for (String sample : List.of("S1", "S2")) {
            StartProcess start = new StartProcess();
            start.setBusinessKey(sample);
            start.setUser("1");
            flowable.startProcess("sample", start);
        }
        assertEquals(Set.of("S1", "S2"), flowable.findTask("receive", "1", "sample"));

        UserTaskOperation complete = new UserTaskOperation();
        complete.setProcessDefinitionKey("sample");
        complete.setBusinessKeys(List.of("S1", "S2"));
        complete.setUser("1");
        complete.setNextUser("2");
        // One operation moves both keys: each current task belongs to user 1, so it advances to
        // test and goes to nextUser 2.
        flowable.taskOperation(complete);
        assertEquals(Set.of("S1", "S2"), flowable.findTask("test", "2", "sample"));

        // fromNode is a node name, while findTask and toNode use codes; the result is the nodes S1
        // passed before it.
        List<FlowsNode> nodes = flowable.findRollbackNodes("sample", "样品检测", "S1");
        assertEquals(List.of("receive"), nodes.stream().map(FlowsNode::getCode).toList());

        Rollback rollback = new Rollback();
        rollback.setProcessDefinitionKey("sample");
        rollback.setBusinessKey("S1");
        rollback.setToNode(nodes.get(0).getCode());
        // S1 drops the steps after receive and is user 1's receive task again, while S2 stays at
        // test.
        flowable.rollback(rollback);
        assertEquals(Set.of("S1"), flowable.findTask("receive", "1", "sample"));
        assertEquals(Set.of("S2"), flowable.findTask("test", "2", "sample"));
    }

    @Test
    void findsNodeTemplate() {
        assertEquals("样品接收单", template.findTemplateByNodeCode("receive").getTemplateName());
        // An unknown node code gives null rather than an exception.
        assertNull(template.findTemplateByNodeCode("unknown"));
    }

    @Test
    void findsWarehousesByName() {
        // A null name returns every warehouse; otherwise only those whose name contains the text.
        assertEquals(2, warehouse.findAll(null).size());
        List<Warehouse> found = warehouse.findAll("试剂");
        assertEquals(1, found.size());
        // Nested district info and warehouseInfo come through the Feign client intact.
        assertEquals("4", found.get(0).getDistrict().get(0).getDistrictInfo().get("temperature"));
        assertEquals("二楼", found.get(0).getWarehouseInfo().getString("address"));
    }
}
