/*
 * Wraps the list of contact entries under the field name ffList.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.entity;

import com.zaltatro.fanxing.allinone.common.base.BaseEntity;

import java.util.List;

public class ContractListEntity implements BaseEntity {
    public List<ContractEntity> ffList;
}
