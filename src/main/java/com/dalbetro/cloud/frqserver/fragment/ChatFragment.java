package com.dalbetro.cloud.frqserver.fragment;

import com.hyphenate.easeui.ui.EaseChatFragment;

/**
 * The chat that ChatActivity hosts. Its view (EaseChatFragment's) holds what ChatActivity looks
 * up in it: the title bar with its end button, the expert card, the waiting bar and the input bar.
 */
public class ChatFragment extends EaseChatFragment {
}
