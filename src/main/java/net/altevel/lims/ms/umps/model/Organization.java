/*
 * Organization tree entry; the department lookup filters on parentId.
 */
package net.altevel.lims.ms.umps.model;

import lombok.Data;

@Data
public class Organization {
    private Integer id;
    private String name;
    private Integer parentId;
}
