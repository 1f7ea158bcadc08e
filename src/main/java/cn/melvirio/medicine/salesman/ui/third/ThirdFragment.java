/*
 * Reuses UserMessageFragment as is, adding no fields or overrides.
 */
package cn.melvirio.medicine.salesman.ui.third;

import cn.melvirio.medicine.fragment.UserMessageFragment;

public class ThirdFragment extends UserMessageFragment {
}
