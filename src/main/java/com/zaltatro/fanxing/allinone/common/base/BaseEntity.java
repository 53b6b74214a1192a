/*
 * Marks entity types as Serializable so Java serialization can write them.
 */
package com.zaltatro.fanxing.allinone.common.base;

public interface BaseEntity extends java.io.Serializable {
}
