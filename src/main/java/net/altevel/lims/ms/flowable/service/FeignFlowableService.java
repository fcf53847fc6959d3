package net.altevel.lims.ms.flowable.service;

import java.util.List;
import java.util.Set;

import net.altevel.lims.ms.flowable.model.FlowsNode;
import net.altevel.lims.ms.flowable.model.Rollback;
import net.altevel.lims.ms.flowable.model.StartProcess;
import net.altevel.lims.ms.flowable.model.UserTaskOperation;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * flowable工作流服务
 *
 */
@FeignClient(name = "flowable-service")
public interface FeignFlowableService {

    /**
     * 启动流程
     *
     * @param definitionKey         流程定义key
     * @param startProcessParameter 启动流程参数
     */
    @PostMapping("/flowable/instances/{definitionKey}")
    void startProcess(@PathVariable("definitionKey") String definitionKey, @RequestBody @Validated StartProcess startProcessParameter);

    /**
     * 用户任务操作
     *
     * @param taskOperation 任务操作参数
     */
    @PutMapping("/flowable/tasks")
    void taskOperation(@RequestBody @Validated UserTaskOperation taskOperation);

    /**
     * 查找流程节点任务
     *
     * @param nodeCode             节点
     * @param user                 用户
     * @param processDefinitionKey 流程定义的Key
     * @return 业务数据标识
     */
    @GetMapping("/flowable/nodes/{nodeCode}/users/{user}")
    Set<String> findTask(
            @PathVariable("nodeCode") String nodeCode,
            @PathVariable("user") String user,
            @RequestParam("processDefinitionKey") String processDefinitionKey);

    /**
     * 查看流程退回点
     *
     * @param processDefinitionKey 流程定义的Key
     * @param fromNode             当前节点
     * @param businessKey          业务数据标识
     * @return 可退回的节点
     */
    @GetMapping("/flowable/rollbacks/nodes")
    List<FlowsNode> findRollbackNodes(
            @RequestParam("processDefinitionKey") String processDefinitionKey, // 流程定义的key
            @RequestParam("fromNode") String fromNode,                         // 当前节点的name
            @RequestParam("businessKey") String businessKey);

    /**
     * 一次多个业务数据回退
     *
     * @param rollback 回退参数
     */
    @PutMapping("/flowable/rollbacks/nodes")
    void rollback(@RequestBody Rollback rollback);
}
