/*
 * Empty base type that lets subclasses inherit Java serialization through Serializable.
 */
package com.zaltatro.fanxing.allinone.user.mount;

import java.io.Serializable;

public class MountSerializableBase implements Serializable {
}
