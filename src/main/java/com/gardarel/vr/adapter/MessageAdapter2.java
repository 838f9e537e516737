/*
 * Binds Message items through data binding. Each bind shows the first tag's create time, treats
 * anchor id "0" as read and installs a click handler on the content layout. On the first open of
 * an unread message, the handler passes its id to loadAnchorAndBanners, marks it read and rebinds
 * it. It then posts a type-55 EventMessage carrying the decremented unreadCount. Every click ends
 * by opening native_url through UrlOpener.
 */
package com.gardarel.vr.adapter;

import android.view.View;

import com.lib.tiny3rd.event.EventBusHelper;
import com.lib.tiny3rd.event.EventMessage;
import com.gardarel.vr.R;
import com.gardarel.vr.app.App;
import com.gardarel.vr.databinding.MessageItemBinding;
import com.gardarel.vr.protocol.model.Message;
import com.gardarel.vr.util.UrlOpener;
import com.gardarel.vr.callback.MainViewModel;

import me.jingbin.bymvvm.b.a_2;
import me.jingbin.bymvvm.b.b_2;

public class MessageAdapter2 extends a_2<Message, MessageItemBinding> {
    /**
     * Set from outside. Each first open of an unread message lowers it before posting, e.g. 3
     * becomes 2 and 2 is sent.
     */
    public int unreadCount;

    private String messageType = "message";
    private MainViewModel repository;

    public MessageAdapter2() {
        super(R.layout.message_item);
        repository = new MainViewModel(App.getInstance());
    }

    @Override
    public int b(int position) {
        return super.b(position);
    }

    @Override
    protected void a(b_2 holder, final Message message,
                     final MessageItemBinding binding, int position) {

        // The time is written only when a first tag with a create time exists; otherwise timeText
        // is left unchanged.
        if (message.tagList != null && message.tagList.size() > 0 && message.tagList.get(0).getCreate_time() != null) {
            binding.timeText.setText(message.tagList.get(0).getCreate_time());
        }

        if ("0".equals(message.getAnchor_id())) {
            message.setIs_read(1);
        }

        binding.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message.getIs_read() == 0) {
                    repository.loadAnchorAndBanners(null, message.id);
                    message.setIs_read(1);
                    binding.setMessage(message);

                    // 发通知
                    EventMessage m = new EventMessage();
                    m.setType(55);
                    m.setIndex(--unreadCount);
                    EventBusHelper.post2(m);
                }

                UrlOpener.open(v.getContext(), message.native_url);
            }
        });

        binding.setMessage(message);
        // Applies the binding at once rather than on the next frame, so the row shows this message
        // before it is drawn.
        binding.executePendingBindings();
    }
}
