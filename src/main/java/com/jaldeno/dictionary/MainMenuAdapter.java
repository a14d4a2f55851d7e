/*
 * Builds the navigation drawer's item list once in the constructor, adding the optional entries
 * only when their conditions hold, and inflates a ListItemDrawer row for each item. Ids 0 to 3
 * mark the fixed entries, so ids stay the same even when positions shift because optional items
 * are left out.
 */
package com.jaldeno.dictionary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public final class MainMenuAdapter extends BaseAdapter {
    
    private List items;
    private Context context;
    
    public MainMenuAdapter(Context ctx) {
        this.items = new ArrayList();
        context = ctx;
        
        // The voice entry appears only on unsupported devices that have a voice config in their
        // assets, and then only for the MARKET or KEY store or when no language property is
        // present.
        if (!DictionaryUtils.isSupportedDevice() && VoiceConfig.loadConfig(context.getAssets()) != null && (StoreType.MARKET == StoreConfig.store || StoreType.KEY == StoreConfig.store || !DictionaryUtils.hasLanguageProperty()))
            items.add(new DrawerMenuItem(0L, DrawableIds.trueVoice, context.getResources().getString(R.string.TrueVoice)));
        
        items.add(new DrawerMenuItem(1L, DrawableIds.userDictionary, context.getResources().getString(R.string.lbUserDictionary)));
        
        // The dictionary selection entry is added only when getSubdicts returns a non-null value.
        if (SubdictLoader.getSubdicts() != null)
            items.add(new DrawerMenuItem(2L, DrawableIds.selectDicts, context.getResources().getString(R.string.SelectDicts)));
        
        items.add(new DrawerMenuItem(3L, DrawableIds.settings, context.getResources().getString(R.string.settings)));
        
        // The about entry uses the title-only DrawerMenuItem constructor, so its id and enabled
        // flag are whatever that constructor sets.
        items.add(new DrawerMenuItem(context.getResources().getString(R.string.about)));
    }

    /**
     * Returning false makes the list consult isEnabled for each row, which reads that item's
     * enabled flag.
     */
    @Override
    public final boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return ((DrawerMenuItem)this.items.get(position)).id;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v;
        // Recycled rows are cast straight to ListItemDrawer, so the root of the drawerItem layout
        // must be of that type.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(LayoutIds.drawerItem, parent, false);
        } else
            v = convertView;
        ((ListItemDrawer)v).bind((DrawerMenuItem)this.items.get(position));
        return v;
    }
    
    @Override
    public final boolean isEnabled(int position) {
        return ((DrawerMenuItem)items.get(position)).enabled;
    }
    
}
