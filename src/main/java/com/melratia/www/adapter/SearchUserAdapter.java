/*
 * Lists users found by a search, each with an avatar, a username and a follow label, and sends two
 * kinds of taps back to the hosting context. The constructor casts the context to two callback
 * interfaces, so the host must implement both. Tapping the follow button reports the label shown
 * before the tap together with the user's uid, then flips the label on the spot. Tapping the row
 * area reports the uid so the host can open that user's activity. New click listeners are attached
 * on every bind, so a recycled row always acts on its current position.
 */
package com.melratia.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.domain.SearchUser;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchUserAdapter extends BaseAdapter {


    /**
     * Called with the label that was shown at the moment of the tap (已关注 or 加关注) and the user's
     * uid; the host decides what request to make from that label.
     */
    public interface AddFollow{

        void AddFollow(String followState,String uid);
    }

    /**
     * Receives the uid of the row whose user area was tapped.
     */
    public interface GoToUserDynamic{

        void GoToUserDynamic(String uid);
    }

    private List<SearchUser> searchUsers;
    private ImageLoader imageLoader;
    private Context context;
    private AddFollow addFollow;
    private GoToUserDynamic goToUserDynamic;


    public SearchUserAdapter(Context context,List<SearchUser> searchUsers){

        this.context = context;
        this.searchUsers = searchUsers;
        imageLoader = ImageLoader.getInstance();
        // Both casts run at construction, so a context that does not implement AddFollow and
        // GoToUserDynamic throws ClassCastException here rather than later on a click.
        addFollow = (AddFollow) context;
        goToUserDynamic = (GoToUserDynamic) context;
    }

    @Override
    public int getCount() {
        return searchUsers.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and ids are 0, so hosts must look up users by position in their own
        // list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if(convertView == null){

            convertView = LayoutInflater.from(context).inflate(R.layout.add_friend_item,parent,false);
        }

        final ImageView add_friend_head = (ImageView) convertView.findViewById(R.id.add_friend_head);
        final TextView add_friend_name = (TextView) convertView.findViewById(R.id.add_friend_name);
        final ImageView add_friend_btn = (ImageView) convertView.findViewById(R.id.add_friend_btn);
        final TextView follow_status = (TextView) convertView.findViewById(R.id.add_follow);
        RelativeLayout user_rl = (RelativeLayout) convertView.findViewById(R.id.user_rl);

        imageLoader.displayImage(searchUsers.get(position).getAvater(),add_friend_head);
        add_friend_name.setText(searchUsers.get(position).getUsername());

        // Listenme values 1 and 3 count as already followed; any other value shows the invitation
        // to follow.
        if (searchUsers.get(position).getListenme() == 1 || searchUsers.get(position).getListenme() == 3){

            follow_status.setText("已关注");

        }else {

            follow_status.setText("加关注");
        }

        // The listener captures this row's follow_status view and the final position, and it
        // replaces any listener left from an earlier bind of a recycled row.
        add_friend_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addFollow!= null){

                    // The host gets the old label before it is toggled. For example, a tap on 加关注
                    // sends 加关注 and then changes the label to 已关注. The toggle affects only the
                    // row's text, not listenme, so a later rebind shows the stored state again.
                    addFollow.AddFollow(follow_status.getText().toString(),searchUsers.get(position).getUid());
                    if (follow_status.getText().equals("加关注")){

                        follow_status.setText("已关注");

                    }else {

                        follow_status.setText("加关注");
                    }
                }
            }
        });

        // The tap target is the whole user_rl area rather than a list item click.
        user_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (goToUserDynamic!= null){

                    goToUserDynamic.GoToUserDynamic(searchUsers.get(position).getUid());
                }
            }
        });
        return convertView;
    }
}
