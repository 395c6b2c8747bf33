/*
 * Holds decoded bitmaps by URL in least-recently-used order and keeps their total byte size under
 * a limit. put subtracts any replaced bitmap's bytes, adds the new one's, then evicts from the
 * oldest end until the total fits; clear resets the count.
 */
package com.torrilin.acr.imageloader;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCache {
    /**
     * accessOrder true moves an entry to the end on each get or put, so iteration starts at the
     * least recently used.
     */
    private Map cache = Collections.synchronizedMap(new LinkedHashMap(10, 1.5F, true));
    private long size = 0L;
    private long limit = 1000000L;

    public MemoryCache() {
        // A quarter of the heap the VM may use, e.g. 16 MB of 64 MB.
        setLimit(Runtime.getRuntime().maxMemory() / 4L);
    }

    public void setLimit(long newLimit) {
        limit = newLimit;        
    }

    public Bitmap get(String id) {
    	Bitmap bitmap = null;
        if(cache.containsKey(id)) {
        	try{
        		bitmap = (Bitmap)cache.get(id);
        	}catch(NullPointerException e){
        		e.printStackTrace();
        	}        	
        }
        return bitmap;
    }

    public void put(String id, Bitmap bitmap) {
        // The map's own lock spans the size update and the trim's iteration, so neither sees
        // another thread's change.
        synchronized(cache) {
            try {
                if(cache.containsKey(id))
                    size -= sizeOf((Bitmap)cache.get(id));
                cache.put(id, bitmap);
                size += sizeOf(bitmap);
                trimToLimit();
            } catch(Throwable th) {
                th.printStackTrace();
            }
        }
    }

    private void trimToLimit() {
        if(size > limit) {
            Iterator iter = cache.entrySet().iterator();            
            do {
                if(!iter.hasNext())
                    break;
                Map.Entry entry = (Map.Entry)iter.next();
                size -= sizeOf((Bitmap)entry.getValue());
                iter.remove();
            } while(size > limit);
        }
    }

    long sizeOf(Bitmap bitmap) {
    	// Bytes of pixel data: a 100 by 100 ARGB_8888 bitmap has 400 row bytes times 100 rows,
    	// 40000.
    	return bitmap == null ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
    }

    public void clear() {
        try {            
            cache.clear();
            size = 0L;
        } catch(NullPointerException e) {
           e.printStackTrace();
        }
    }
}
