package net.altevel.lims.ms.common.model;

import org.bson.Document;

/**
 * mongoDB基本document对象
 *
 */
public class Information extends Document {
}
