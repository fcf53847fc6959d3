/*
 * OpenFeign client for warehouse-service that fetches warehouses, each with its nested district
 * list, in a single GET.
 */
package net.altevel.lims.ms.warehouse.service;

import java.util.List;

import net.altevel.lims.ms.warehouse.model.Warehouse;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "warehouse-service")
public interface FeignWarehouseService {
    /**
     * name is optional and is left out of the query string when null.
     */
    @GetMapping("/rest/warehouse/findAll")
    List<Warehouse> findAll(@RequestParam(value = "name", required = false) String name);
}
