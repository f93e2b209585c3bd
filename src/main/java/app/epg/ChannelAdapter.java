/*
 * Fills the channel list. Each row shows a zero-padded channel number, the name, the programme
 * airing now from the EPG table, and a logo. The row whose id equals the stored "activeChannel" is
 * drawn in solid yellow with a play marker and a running line animation. Each row gets a
 * ChannelClickListener and a ChannelFocusListener, and both share this adapter's prefs and channel
 * list. A click writes the new active id and calls notifyDataSetChanged, so every row rebinds here
 * and the highlight moves. Logos come either directly from MainActivity.loadLogo or asynchronously
 * through HttpUtil and ChannelLogoCallback.
 */
package app.epg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.iptv.support.HttpUtil;
import app.iptv.support.LoadingAnimator;
import app.iptv.support.LoadingStarter;
import app.iptv.support.PrefsStore;

import com.brivetor.pan.MainActivity;
import com.brivetor.pan.R;
import com.brivetor.pan.components.LineLoadingView;
import com.brivetor.pan.database.Channel;
import com.brivetor.pan.database.EPG;
import com.brivetor.pan.database.greenDao.EPGDao;

import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ChannelAdapter extends RecyclerView.Adapter {

    /**
     * Shared with the click and focus listeners, which read and write the active channel and index
     * through it.
     */
    public final PrefsStore prefs;
    /**
     * Held as passed in. The adapter positions that the listeners read index straight into this
     * list.
     */
    public final List<Channel> channels;

    public ChannelAdapter(Context context, List<Channel> channels) {
        this.prefs = new PrefsStore(context);
        this.channels = channels;
    }

    @Override
    public final int getItemCount() {
        return channels.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row's layout params are made for it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_item, parent, false);
        ChannelViewHolder holder = new ChannelViewHolder(itemView);
        itemView.setFocusable(true);
        itemView.setOnClickListener(new ChannelClickListener(this, holder));
        itemView.setOnFocusChangeListener(new ChannelFocusListener(this, holder, itemView));
        itemView.requestFocus();
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ChannelViewHolder holder = (ChannelViewHolder) viewHolder;
        Channel channel = channels.get(position);

        holder.nameText.setText(channel.getName());
        // Selecting the TextView lets a long name scroll as a marquee, if the layout enables
        // marquee ellipsizing.
        holder.nameText.setSelected(true);

        // Pads the id to four digits: id 7 shows as 0007, while id 12345 keeps all five digits.
        holder.numberText.setText(String.format("%04d", channel.getId()));

        // The default is -1 when nothing is stored, so no row counts as active unless a channel's
        // id is -1.
        long activeChannel = prefs.getLong2("activeChannel", -1L);
        Long now = System.currentTimeMillis();

        // The tvg name, when present, is the key both for the EPG query and for the name-based
        // logo lookup at the end; otherwise the display name is used.
        String name = channel.getTvg();
        if (name == null) name = channel.getName();

        // Matches a programme with Start <= now <= Stop, so at 20:30 a slot from 20:00 to 21:00 is
        // found. limit(1) keeps only the first hit if slots overlap.
        List<EPG> epgList = MainActivity.instance.daoSession.getEPGDao().queryBuilder().where(
                EPGDao.Properties.Name.eq(name), EPGDao.Properties.Start.le(now), EPGDao.Properties.Stop.ge(now)
        ).limit(1).list();

        if (!epgList.isEmpty()) {
            holder.epgText.setText(epgList.get(0).getProgram());
            holder.epgText.setSelected(true);
        } else {
            // No programme covers the current time, so a fixed placeholder text is shown.
            holder.epgText.setText("暂无节目信息");
        }

        if (activeChannel == channel.getId()) {
            holder.playView.setVisibility(View.VISIBLE);

            holder.numberText.setVisibility(View.GONE);

            // The loading flag stops each rebind of the active row from starting the animation
            // again. The animator is created once per view and then reused.
            if (!holder.loadingView.loading) {
                holder.loadingView.loading = true;
                if (holder.loadingView.animator == null)
                    holder.loadingView.animator = new LoadingAnimator(holder.loadingView);
                // Posting defers the start to the view's message queue, so it runs after this bind
                // returns.
                holder.loadingView.post(new LoadingStarter(holder.loadingView));
            }

            holder.itemView.setBackgroundColor(Color.parseColor("#FFC803"));
            holder.numberText.setTextColor(Color.parseColor("#B2000000"));
            holder.nameText.setTextColor(Color.parseColor("#B2000000"));
            holder.epgText.setTextColor(Color.parseColor("#B2000000"));
            holder.nameText.setShadowLayer(0f, 0, 0, Color.TRANSPARENT);
            MainActivity main = MainActivity.instance;
            if (main.pendingFocus) {
                main.pendingFocus = false;
            }
        } else {
            holder.playView.setVisibility(View.GONE);

            // Reset the loading lines and stop the animation
            holder.loadingView.firstPos = holder.loadingView.lineStart;
            holder.loadingView.firstForward = false;
            // The second line starts halfway between the first line and the end: with lineStart 0
            // and lineEnd 100 it sits at 50.
            holder.loadingView.secondPos = (holder.loadingView.firstPos + holder.loadingView.lineEnd) / 2;
            holder.loadingView.secondForward = true;
            holder.loadingView.thirdPos = holder.loadingView.lineEnd;
            holder.loadingView.thirdForward = true;
            // Clearing the flag lets the active branch above start the animation again if this row
            // becomes active later.
            holder.loadingView.loading = false;
            // Requests a redraw so the lines appear at their reset positions.
            holder.loadingView.postInvalidate();

            holder.numberText.setVisibility(View.VISIBLE);

            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            holder.numberText.setTextColor(Color.WHITE);
            holder.nameText.setTextColor(Color.WHITE);
            holder.epgText.setTextColor(Color.parseColor("#CDD0D6"));
            holder.nameText.setShadowLayer(1f, 3f, 3f, Color.BLACK);
        }

        try {
            // The default logo is set first, so a recycled row never keeps the previous channel's
            // image while the real logo is looked up or downloaded.
            Bitmap defaultLogo = MainActivity.instance.loadLogo("default");
            holder.logoView.setImageBitmap(defaultLogo);
        } catch (IOException e) {
            e.printStackTrace();
        }

        String logo = channel.getLogo();
        if (logo != null) {
            // Logos given as URLs are downloaded, others are loaded by name
            boolean isUrl;

            // A logo value that matches this pattern, with or without an http or https scheme, is
            // treated as a web address.
            String regUrl = "(((https|http)?://)?([a-z0-9]+[.])|(www.))"
                    + "\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)";
            Pattern pat = Pattern.compile(regUrl);

            Matcher mat = pat.matcher(logo.trim());
            isUrl = mat.matches();

            if (isUrl) {
                // The download completes asynchronously and ChannelLogoCallback replaces the
                // default logo then. On failure the default logo stays.
                HttpUtil.sendGet(logo, new ChannelLogoCallback(holder.logoView));
                return;
            }

            try {
                // A value that is not a URL is used as a logo name. If it gives null, the default
                // logo stays and the tvg or display name is not tried.
                Bitmap customLogo = MainActivity.instance.loadLogo(logo);
                if (customLogo != null) {
                    holder.logoView.setImageBitmap(customLogo);
                }
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }

        try {
            // With no logo field, the name used for the EPG query is tried as a logo name. A null
            // result leaves the default logo.
            Bitmap nameLogo = MainActivity.instance.loadLogo(name);
            if (nameLogo != null) {
                holder.logoView.setImageBitmap(nameLogo);
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Looks up the row's child views once, so the bind and the listeners reach them without
     * repeated findViewById calls.
     */
    public final class ChannelViewHolder extends RecyclerView.ViewHolder {

        public final TextView numberText;
        public final ImageView logoView;
        public final TextView nameText;
        public final TextView epgText;
        public final View playView;
        /**
         * Three-line loading indicator shown on the active row. The bind above writes its
         * positions and flags directly.
         */
        public final LineLoadingView loadingView;

        public ChannelViewHolder(View itemView) {
            super(itemView);

            numberText = itemView.findViewById(R.id.channelNumber);
            logoView = itemView.findViewById(R.id.channelLogo);
            nameText = itemView.findViewById(R.id.channelName);
            epgText = itemView.findViewById(R.id.channelEPG);
            playView = itemView.findViewById(R.id.channelPlay);
            loadingView = itemView.findViewById(R.id.LineLoading);
        }
    }
}
