/*
 * Lombok @Data generates accessors, equals, hashCode and toString for a warehouse record that the
 * warehouse Feign client returns, nesting its districts.
 */
package net.altevel.lims.ms.warehouse.model;

import java.util.List;

import lombok.Data;
import net.altevel.lims.ms.common.model.Information;
import net.altevel.lims.ms.common.model.OperateInfo;

@Data
public class Warehouse {
    private String id;
    /**
     * Starts as true when nothing sets it.
     */
    private Boolean valid = true;
    private String warehouseName;
    private String warehouseSn;
    private List<WarehouseDistrict> district;
    private List<String> warehouseNameOldList;
    private OperateInfo update;
    private OperateInfo create;
    private Information warehouseInfo;
}
