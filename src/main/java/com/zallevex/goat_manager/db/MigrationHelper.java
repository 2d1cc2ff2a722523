/*
 * Fills the commodities table from a bundled XML resource: a SAX handler turns each currency
 * element into one inserted row, with a new uid and the ISO 4217 namespace. The resource is opened
 * through WalletApplication.getContext(), so that context must be set before importCommodities
 * runs. Parse, number and insert failures all propagate to the caller.
 */
package com.zallevex.goat_manager.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.zallevex.goat_manager.R;
import com.zallevex.goat_manager.app.WalletApplication;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import model.Commodities;
import model.IdGenerator;

/**
 * Database steps outside the table definitions: loading the bundled currency list. No earlier
 * schema versions are known, so it holds no upgradeDbToVersionN step.
 */
public class MigrationHelper {

    /**
     * Holds only a static step, so no instance is ever made.
     */
    private MigrationHelper() {
    }

    /**
     * Reads res/raw/currencies.xml (one currency element per ISO 4217 code) into commodities.
     */
    static void importCommodities(final SQLiteDatabase db)
            throws SAXException, ParserConfigurationException, IOException {
        // try-with-resources closes the raw stream whether the parse finishes or throws.
        try (InputStream in = WalletApplication.getContext().getResources().openRawResource(R.raw.currencies)) {
            SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
                @Override
                public void startElement(String uri, String localName, String qName, Attributes attributes) {
                    // Every other element, the enclosing root included, is skipped, so only
                    // currency elements add rows.
                    if (!"currency".equals(qName)) return;
                    ContentValues values = new ContentValues();
                    values.put("uid", IdGenerator.newId());
                    values.put("namespace", Commodities.Namespace.ISO4217.name());
                    values.put("mnemonic", attributes.getValue("isocode"));
                    values.put("fullname", attributes.getValue("fullname"));
                    values.put("local_symbol", attributes.getValue("symbol"));
                    // A missing or non-numeric fraction attribute makes parseInt throw
                    // NumberFormatException, which ends the whole parse at that element.
                    values.put("fraction", Integer.parseInt(attributes.getValue("fraction")));
                    values.put("quote_flag", 0);
                    // insertOrThrow throws SQLException on a constraint failure instead of
                    // returning -1, so one rejected row stops the import; rows inserted before it
                    // are not removed here.
                    db.insertOrThrow("commodities", null, values);
                }
            });
        }
    }
}
