/*
 * Tab fragment that adds nothing to its user-space tab base class.
 */
package com.zaltatro.fanxing.allinone.user.space.guest;

import com.zaltatro.fanxing.allinone.sdk.user.space.BaseUserSpaceTabFragment;

public class EmptyFragment extends BaseUserSpaceTabFragment {
}
