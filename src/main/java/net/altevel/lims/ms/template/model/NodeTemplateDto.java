/*
 * Result of a template lookup by node code: code plus template name.
 */
package net.altevel.lims.ms.template.model;

import lombok.Data;

@Data
public class NodeTemplateDto {
    private String nodeCode;
    private String templateName;
}
