/*
 * Holds one block of article text with its page rectangles, a type code and inline markups. It is
 * built either from JSON or piece by piece by a SAX builder. The JSON constructor takes a bare
 * string, or an object carrying text, a role and markups. The builder wires start, text and rect
 * listeners onto an element so each occurrence fills a fresh block.
 */
package articles;

import android.sax.Element;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import json.JsonUtils;

public final class TextBlock {
    public String text;
    public final ArrayList<PageRect> rects;
    /**
     * Set by the JSON constructor: 0 plain, 1 annotation or quote, 2 title or paratitle, 3 HTML.
     */
    public int type;
    public ArrayList<Markup> markups;
    
    /**
     * Empty only when the text is null or empty and no rects were added; a block with rects but no
     * text still counts.
     */
    public final boolean isEmpty() {
        return TextUtils.isEmpty((CharSequence)this.text) && this.rects.size() == 0;
    }
    
    @Override
    public final String toString() {
        return this.text;
    }
    
    public TextBlock() {
        this.rects = new ArrayList<PageRect>();
        this.type = 0;
        this.markups = new ArrayList<Markup>();
    }
    
    public TextBlock(final String text) {
        this.rects = new ArrayList<PageRect>();
        this.type = 0;
        this.markups = new ArrayList<Markup>();
        this.text = text;
    }
    
    public TextBlock(final JsonElement jsonElement) {
        this.rects = new ArrayList<PageRect>();
        this.type = 0;
        this.markups = new ArrayList<Markup>();
        if (jsonElement.isJsonPrimitive()) {
            this.text = jsonElement.getAsString();
            return;
        }
        if (jsonElement.isJsonObject()) {
            final JsonObject asJsonObject = jsonElement.getAsJsonObject();
            this.text = JsonUtils.findString(asJsonObject, "", new String[] { "Text", "text" });
            final String string = JsonUtils.findString(asJsonObject, null, new String[] { "Role", "type" });
            // Markups are read only when a Role or type is present, so a block without a role
            // keeps an empty markup list.
            if (string != null) {
                switch (string) {
                    case "annotation": {
                        this.type = 1;
                        break;
                    }
                    case "title":
                    case "paratitle": {
                        this.type = 2;
                        break;
                    }
                    default: {
                        break;
                    }
                }
                // The first key that holds an array wins, so markups takes precedence over
                // Markups.
                final String[] array = { "markups", "Markups" };
                JsonArray asJsonArray = null;
                for (int i = 0; i < array.length; ++i) {
                    final JsonArray found = JsonUtils.getArray(asJsonObject, array[i]);
                    if (found != null) {
                        asJsonArray = found;
                        break;
                    }
                }
                if (asJsonArray != null) {
                    for (final JsonElement jsonElement2 : asJsonArray) {
                        if (jsonElement2.isJsonObject()) {
                            final Markup element = new Markup(jsonElement2);
                            final TextFormat format = element.format;
                            // inline formats are only kept when they cover a non-empty range
                            if ((format == TextFormat.BOLD || format == TextFormat.ITALIC || format == TextFormat.LINK
                                    || format == TextFormat.UPPERCASE || format == TextFormat.LOWERCASE)
                                    && element.end <= element.start) {
                                continue;
                            }
                            this.markups.add(element);
                            // Markups can override the role: a QUOTE sets type 1 and an HTML sets
                            // type 3, and the last such markup wins.
                            if (element.format == TextFormat.QUOTE) {
                                this.type = 1;
                            }
                            else if (element.format == TextFormat.HTML) {
                                this.type = 3;
                            }
                        }
                    }
                }
            }
        }
    }
    
    public static final class Markup
    {
        public final int start;
        public final int end;
        public final TextFormat format;
        public final String href;
        public final String html;
        
        public Markup(final JsonElement jsonElement) {
            // A missing start, end or formatting gives 0, and an unknown formatting code becomes
            // UNDEFINED.
            this.start = JsonUtils.getInt(jsonElement, "start", 0);
            this.end = JsonUtils.getInt(jsonElement, "end", 0);
            this.format = TextFormat.valueOf(JsonUtils.getInt(jsonElement, "formatting", 0));
            final JsonObject object = JsonUtils.getObject(jsonElement, "attributes");
            // Without an attributes object, href and html both stay null.
            if (object != null) {
                this.href = JsonUtils.getString(object, "href");
                this.html = JsonUtils.getString(object, "html");
                JsonUtils.getNumber(object, "width");
                JsonUtils.getNumber(object, "height");
            }
            else {
                this.href = null;
                this.html = null;
            }
        }
    }
    
    public enum TextFormat
    {
        UNDEFINED(0), 
        BOLD(1), 
        ITALIC(2), 
        LINK(3), 
        QUOTE(4), 
        UPPERCASE(5), 
        LOWERCASE(6), 
        HTML(7);
        
        public final int value;
        
        /**
         * Scans the constants linearly by value, e.g. 4 gives QUOTE and 9 gives UNDEFINED; this
         * overloads Enum.valueOf(String) and does not replace it.
         */
        public static TextFormat valueOf(final int n) {
            final TextFormat[] values = values();
            for (int length = values.length, i = 0; i < length; ++i) {
                final TextFormat textFormat = values[i];
                if (textFormat.value == n) {
                    return textFormat;
                }
            }
            return TextFormat.UNDEFINED;
        }
        
        private TextFormat(final int value) {
            this.value = value;
        }
    }
    
    public static final class TextBlockBuilder
    {
        public TextBlock block;
        
        /**
         * Each start of the element replaces block, so getBlock must be read before the next
         * occurrence opens.
         */
        public TextBlockBuilder(final Element element) {
            element.setStartElementListener(new ContentStartListener(this));
            element.getChild("text").setEndTextElementListener(new TextValueListener(this, 0));
            element.getChild("rect").setEndTextElementListener(new ElementTextListener(this, 0));
        }
        
        /**
         * Returns null when there is no block yet or the block is empty, so callers can skip
         * blocks that have neither text nor rects.
         */
        public final TextBlock getBlock() {
            if (this.block != null && !this.block.isEmpty()) {
                return this.block;
            }
            return null;
        }
    }

    /** Length of the block's text; 0 when it has none. */
    public final int getLength() {
        return this.text == null ? 0 : this.text.length();
    }

    /** The block's places on the page. */
    public final ArrayList<PageRect> getCoordinates() {
        // Returns the live list, so changes made through it alter this block.
        return rects;
    }
}
