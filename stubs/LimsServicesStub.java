package stubs;

import java.io.File;
import java.io.IOException;
import java.util.*;
import java.util.stream.Stream;

import com.fasterxml.jackson.databind.ObjectMapper;

import net.altevel.lims.ms.flowable.model.*;
import net.altevel.lims.ms.template.model.NodeTemplateDto;
import net.altevel.lims.ms.umps.model.Organization;
import net.altevel.lims.ms.umps.model.UserModel;
import net.altevel.lims.ms.warehouse.model.Warehouse;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.web.bind.annotation.*;

/**
 * 桩服务：代替 upms-service、flowable-service、template-service 和 warehouse-service 四个服务。
 * 数据读自 stubs/lims-services.json；flowable 只是一个简单的替身，流程实例保存在内存中。
 */
@SpringBootApplication
@RestController
public class LimsServicesStub {

    public static class Account {
        public String token;
        public UserModel login;
        public Map<String, List<String>> authorities;
    }

    public static class Data {
        public List<Account> users;
        public List<Organization> organizations;
        public Map<String, List<FlowsNode>> processes;
        public List<NodeTemplateDto> templates;
        public List<Warehouse> warehouses;
    }

    /** 流程实例走过的一步：节点和办理用户，最后一步是当前任务 */
    record Step(FlowsNode node, String user) {
    }

    private final Data data;
    /** 流程定义Key -> 业务数据标识 -> 走过的步骤 */
    private final Map<String, Map<String, List<Step>>> instances = new HashMap<>();

    public LimsServicesStub(ObjectMapper mapper) throws IOException {
        data = mapper.readValue(new File("stubs/lims-services.json"), Data.class);
    }

    public static void main(String[] args) {
        SpringApplication.run(LimsServicesStub.class, args);
    }

    @GetMapping("/upms/rest/users/auth")
    public UserModel auth(@RequestHeader String token) {
        return data.users.stream().filter(a -> a.token.equals(token)).map(a -> a.login).findFirst().orElse(null);
    }

    @GetMapping("/upms/rest/organizations")
    public List<Organization> findOrganization(@RequestParam(required = false) Integer departmentId) {
        return data.organizations.stream().filter(o -> departmentId == null || departmentId.equals(o.getParentId())).toList();
    }

    @GetMapping("/upms/rest/users/authorities/page")
    public List<String> userAuthorities(@RequestParam String userId, @RequestParam String pageCode) {
        return data.users.stream().filter(a -> a.login.getUser().getId().toString().equals(userId))
                .flatMap(a -> a.authorities.getOrDefault(pageCode, List.of()).stream()).toList();
    }

    @PostMapping("/flowable/instances/{definitionKey}")
    public void startProcess(@PathVariable String definitionKey, @RequestBody StartProcess start) {
        List<Step> steps = new ArrayList<>(List.of(new Step(data.processes.get(definitionKey).get(0), start.getUser())));
        instances.computeIfAbsent(definitionKey, k -> new HashMap<>()).put(start.getBusinessKey(), steps);
    }

    @PutMapping("/flowable/tasks")
    public void taskOperation(@RequestBody UserTaskOperation operation) {
        List<FlowsNode> nodes = data.processes.get(operation.getProcessDefinitionKey());
        Map<String, List<Step>> byKey = instances.get(operation.getProcessDefinitionKey());
        keys(operation.getBusinessKey(), operation.getBusinessKeys()).forEach(businessKey -> {
            List<Step> steps = byKey.get(businessKey);
            Step task = steps.get(steps.size() - 1);
            int next = nodes.indexOf(task.node()) + 1;
            if (task.user().equals(operation.getUser())) {
                if (next < nodes.size()) {
                    steps.add(new Step(nodes.get(next), operation.getNextUser()));
                } else {
                    byKey.remove(businessKey);
                }
            }
        });
    }

    @GetMapping("/flowable/nodes/{nodeCode}/users/{user}")
    public Set<String> findTask(@PathVariable String nodeCode, @PathVariable String user, @RequestParam String processDefinitionKey) {
        Set<String> res = new TreeSet<>();
        instances.getOrDefault(processDefinitionKey, Map.of()).forEach((businessKey, steps) -> {
            Step task = steps.get(steps.size() - 1);
            if (task.node().getCode().equals(nodeCode) && task.user().equals(user)) {
                res.add(businessKey);
            }
        });
        return res;
    }

    @GetMapping("/flowable/rollbacks/nodes")
    public List<FlowsNode> findRollbackNodes(@RequestParam String processDefinitionKey, @RequestParam String fromNode,
            @RequestParam String businessKey) {
        return instances.get(processDefinitionKey).get(businessKey).stream().map(Step::node)
                .takeWhile(n -> !n.getName().equals(fromNode)).toList();
    }

    @PutMapping("/flowable/rollbacks/nodes")
    public void rollback(@RequestBody Rollback rollback) {
        keys(rollback.getBusinessKey(), rollback.getBusinessKeys()).forEach(businessKey -> {
            List<Step> steps = instances.get(rollback.getProcessDefinitionKey()).get(businessKey);
            int at = steps.stream().map(s -> s.node().getCode()).toList().indexOf(rollback.getToNode());
            if (at >= 0) {
                steps.subList(at + 1, steps.size()).clear();
            }
        });
    }

    @GetMapping("/rest/nodes/{code}/templates")
    public NodeTemplateDto findTemplateByNodeCode(@PathVariable String code) {
        return data.templates.stream().filter(t -> t.getNodeCode().equals(code)).findFirst().orElse(null);
    }

    @GetMapping("/rest/warehouse/findAll")
    public List<Warehouse> findAll(@RequestParam(required = false) String name) {
        return data.warehouses.stream().filter(w -> name == null || w.getWarehouseName().contains(name)).toList();
    }

    private static Stream<String> keys(String businessKey, Collection<String> businessKeys) {
        return Stream.concat(Stream.ofNullable(businessKey), businessKeys == null ? Stream.empty() : businessKeys.stream());
    }
}
