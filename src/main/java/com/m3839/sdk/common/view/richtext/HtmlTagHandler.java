package com.m3839.sdk.common.view.richtext;

import android.content.Context;
import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/** Tag handler for Html.fromHtml: tags that Html doesn't know are left out, their text kept. */
public class HtmlTagHandler implements Html.TagHandler {

    public HtmlTagHandler(Context context) {
    }

    /**
     * Does nothing for any tag, so a tag Html doesn't know adds no span and its text stays as
     * parsed.
     */
    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
    }
}
