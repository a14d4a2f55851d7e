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
        this.items = (List) new ArrayList();
        context = ctx;
        
        if (!DictionaryUtils.isSupportedDevice() && VoiceConfig.loadConfig(context.getAssets()) != null && (StoreType.MARKET == StoreConfig.store || StoreType.KEY == StoreConfig.store || !DictionaryUtils.hasLanguageProperty()))
            items.add(new MenuItem2(0L, DrawableIds.trueVoice, context.getResources().getString(R.string.TrueVoice)));
        
        items.add(new MenuItem2(1L, DrawableIds.userDictionary, context.getResources().getString(R.string.lbUserDictionary)));
        
        if (SubdictLoader.getSubdicts() != null)
            items.add(new MenuItem2(2L, DrawableIds.selectDicts, context.getResources().getString(R.string.SelectDicts)));
        
        items.add(new MenuItem2(3L, DrawableIds.settings, context.getResources().getString(R.string.settings)));
        
        items.add(new MenuItem2(context.getResources().getString(R.string.about)));
    }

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
        return ((MenuItem2)this.items.get(position)).id;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v;
        if (convertView == null) {
            LayoutInflater l = (LayoutInflater)this.context.getSystemService("layout_inflater");
            v = l.inflate(LayoutIds.drawerItem, parent, false);
        } else
            v = convertView;
        ((ListItemDrawer)v).bind((MenuItem2)this.items.get(position));
        return (View)v;
    }
    
    @Override
    public final boolean isEnabled(int position) {
        return ((MenuItem2)items.get(position)).enabled;
    }
    
}
