// Stand-in for Tencent YSDK's UserRelationRet (sign-in): a friend-relation answer; the code only
// receives it.
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}
