/*
 * Empty package-private class in the recharge package with no members.
 */
package com.tallatix.android.view.account.recharge;

class RechargeMoneyPlaceholder {

}
