/*
 * Builds a landscape A4 PDF report with iText and then hands it to a PDF viewer. generatePdf must
 * run first. It picks the output target, binds a PdfWriter with a page event to it and opens the
 * shared Document. From Android Q on the target is a MediaStore Downloads entry; before Q it is a
 * file in the public Downloads folder. The add methods then append a logo, a title, paragraphs and
 * tables to that Document, and each catches and logs its own failure. close finishes the Document,
 * and openReport launches a viewer for whichever of pdfFile or pdfUri was set, showing an
 * information dialog when no app can open it.
 */
package app.report;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import com.zallevex.goat_manager.R;
import com.zallevex.goat_manager.db.adapter.GoatAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;

import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import model.Goat;
import utils.AppUtils;
import util.ReportEvents;

/**
 * One instance builds one report: the fields carry state from generatePdf through the add methods
 * to close and openReport, so those calls depend on running in that order.
 */
public class ReportPdfBuilder {


    private Font titleFont;
    private Font headerFont;
    private Context context;
    private Document document;
    /**
     * Created by generatePdf together with document; addFooter draws straight onto this writer's
     * direct content.
     */
    PdfWriter pdfWriter;
    private Font bodyFont;
    private Font smallFont;
    private Font dateFont;
    /**
     * Set only before Android Q. On Q and later, pdfUri and outputStream are set instead, and
     * openReport picks its path by which of the two is non-null.
     */
    private File pdfFile;

    Uri pdfUri;
    OutputStream outputStream;

    /**
     * The block being built. addTitle, addParagraph and the table methods each replace it, and
     * addElement appends to whatever it currently holds.
     */
    private Paragraph paragraph;


    /**
     * All five fonts are bold Times Roman and differ only in size, except the date font, which is
     * also gray.
     */
    public ReportPdfBuilder(Context context) {
        titleFont = new Font(Font.FontFamily.TIMES_ROMAN, 17, Font.BOLD);
        headerFont = new Font(Font.FontFamily.TIMES_ROMAN, 15, Font.BOLD);
        bodyFont = new Font(Font.FontFamily.TIMES_ROMAN, 15, Font.BOLD);
        smallFont = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD);
        dateFont = new Font(Font.FontFamily.TIMES_ROMAN, 20, Font.BOLD, BaseColor.GRAY);

        this.context = context;

    }


    /**
     * Both paths name the file Milk_Report_ plus a timestamp and place it in a My_Goat_Manager
     * folder under Downloads.
     */
    private void createOutputFile() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "Milk_Report_" + AppUtils.getTimestamp() + ".pdf");
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + File.separator + "My_Goat_Manager");
            // insert can return null. requireNonNull then throws a NullPointerException, which the
            // FileNotFoundException catch below does not take, so it leaves this method and
            // generatePdf.
            pdfUri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
            try {
                // The stream stays open while the PdfWriter writes to it; openReport closes it
                // after handing the Uri to a viewer.
                outputStream = resolver.openOutputStream(Objects.requireNonNull(pdfUri));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                AppUtils.showError(context.getString(R.string.something_wrong));
            }

        } else {
            // mkdir creates only the last folder level and its result is ignored. If it fails, the
            // FileOutputStream in generatePdf throws, and that failure is logged and shown.
            File pdfFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString(), "My_Goat_Manager");
            if (!pdfFolder.exists()) {
                pdfFolder.mkdir();
            }
            pdfFile = new File(pdfFolder, "Milk_Report_" + AppUtils.getTimestamp() + ".pdf");

        }
    }

    public void generatePdf() {
        createOutputFile();

        // Any failure in this block is logged and shown to the user. The add methods then run
        // against a document that was not fully set up, and each logs its own error.
        try {
            // rotate swaps the A4 width and height, which gives a landscape page.
            document = new Document(PageSize.A4.rotate());
            // Registered on the writer before document.open, so it is in place from the first
            // page.
            ReportEvents headerFooterPageEvent = new ReportEvents();
            // Uses the same version check as createOutputFile, so the writer binds to the target
            // that method prepared: the MediaStore stream, or a new stream on pdfFile.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                pdfWriter = PdfWriter.getInstance(document, outputStream);
            } else {
                pdfWriter = PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
            }
            pdfWriter.setPageEvent(headerFooterPageEvent);
            // Content can only be added after open, and every add method depends on this call
            // having succeeded.
            document.open();
        } catch (Exception e) {
            Log.e("createFile", e.toString());
            AppUtils.showError(context.getString(R.string.something_wrong));
        }
    }


    /**
     * Adds a centered body-font paragraph with 5 points of space above and below, and leaves it in
     * the paragraph field.
     */
    public void addParagraph(String str) {
        try {
            paragraph = new Paragraph(str, bodyFont);
            paragraph.setSpacingAfter(5);
            paragraph.setSpacingBefore(5);
            paragraph.setAlignment(Element.ALIGN_CENTER);
            document.add(paragraph);
        } catch (Exception e) {
            Log.e("addParagraph", e.toString());
        }
    }


    /**
     * Adds nothing to the document by itself; it appends a centered child to the paragraph field,
     * which must already hold a Paragraph. The caller adds the combined block afterwards, as
     * addTitle does.
     */
    public void addElement(Paragraph p) {
        p.setAlignment(Element.ALIGN_CENTER);
        paragraph.add(p);
    }

    /**
     * Uses the farm logo from AppUtils when there is one, scaled to fit 110 points wide. Otherwise
     * it uses the bundled drawable at its natural size, followed by a hint paragraph.
     */
    public void addLogo() {
        try {

            BitmapDrawable bmp = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_logo_report);
            Image image;
            Bitmap bitmap_orig = AppUtils.getFarmLogo(context);
            if (bitmap_orig != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The bitmap is turned into PNG bytes because iText's Image.getInstance takes
                // encoded image data, not an Android Bitmap. PNG is lossless, so the quality value
                // 100 has no effect.
                bitmap_orig.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                image = Image.getInstance(byteArray);
                float w = 110;
                // The second argument is 110 * getHeight() / getWidth(). For example, a width of 220
                // and a height of 110 give 55, so the pair keeps the logo's ratio at any size.
                image.scaleToFit(w, w / (image.getWidth() / image.getHeight()));
            } else {
                Bitmap bitmap = bmp.getBitmap();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                image = Image.getInstance(byteArray);
            }

            image.setAlignment(Image.ALIGN_CENTER);
            document.add(image);
            // The hint is added after the image, so it appears below the default logo.
            if (bitmap_orig == null) addParagraph("Set farm's logo under app settings!");
        } catch (Exception e) {
            Log.e("addParagraph", e.toString());
        }
    }

    /**
     * Writes the PDF's title, subject and creator metadata. It has no try block, so it must run
     * after generatePdf has created document, or the failure reaches the caller.
     */
    public void setDocumentInfo(String title, String subject, String creator) {
        document.addTitle(title);
        document.addSubject(subject);
        document.addCreator(creator);
    }


    public void addFooter() {
        try {
            // Draws one centered line at x 110, y 30, in points from the page's lower-left corner,
            // with no rotation. It draws only on the current page, not on every page.
            ColumnText.showTextAligned(pdfWriter.getDirectContent(), Paragraph.ALIGN_CENTER, new Phrase("www.vendor.example"), 110, 30, 0);

        } catch (Exception e) {
            Log.e("addParagraph", e.toString());
        }
    }


    /**
     * Builds a single paragraph with three centered children: title, subtitle and a larger gray
     * date line. It adds the paragraph with 30 points of space after, which pushes the following
     * content down.
     */
    public void addTitle(String title, String subtitle, String date) {
        try {

            // A fresh Paragraph must be in the field before addElement runs, because addElement
            // appends to this field.
            paragraph = new Paragraph();
            addElement(new Paragraph(title, titleFont));
            addElement(new Paragraph(subtitle, headerFont));
            addElement(new Paragraph("Date: " + date, dateFont));
            paragraph.setSpacingAfter(30);
            document.add(paragraph);
        } catch (Exception e) {
            Log.e("addTitle", e.toString());
        }

    }

    /**
     * A non-null pdfFile marks the pre-Q path and a non-null pdfUri marks the Q path; if neither
     * is set, the method does nothing.
     */
    public void openReport(Activity activity) {
        if (pdfFile != null) {
            if (pdfFile.exists()) {
                // FileProvider turns the private file path into a content Uri that another app can
                // open. The authority is the package name plus .provider and must match a provider
                // declared in the manifest.
                Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", pdfFile);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Lets the viewer read the content Uri without holding storage permission itself.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/pdf");
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Thrown when no installed app handles application/pdf; the report-generated
                    // dialog is shown instead.
                    showReportDialog(activity);
                }

            } else {
                // Reached when no file exists at pdfFile, for example when writing to Downloads
                // was refused and generatePdf's stream failed.
                AppUtils.showToast("No file found! Check if the app is granted storage permission under device settings!");
            }
        } else if (pdfUri != null) {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(pdfUri, "application/pdf");
            try {
                activity.startActivity(intent);
                try {
                    // The MediaStore stream is closed on both outcomes: once the viewer has
                    // started, or once the dialog is shown.
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (ActivityNotFoundException e) {

                showReportDialog(activity);
                try {
                    outputStream.close();
                } catch (IOException ie) {
                    ie.printStackTrace();
                }
            }
        }
    }


    /**
     * Finishes the PDF. Call it after every add method and before openReport, so the viewer gets a
     * complete file.
     */
    public void close() {
        document.close();
    }

    /**
     * Renders a cursor of per-goat totals: a title row spanning five columns, a gray header row,
     * then one numbered row per record. Each row shows the tag and name looked up by goat_id, then
     * the formatted produce and consumed totals.
     */
    public void addRecordsTable(String[] headers, Cursor dtRecords) {
        try {

            // These are relative widths. setWidths needs one entry per table column, so headers
            // must have five entries, matching the five values in each rowData.
            float[] columnsWidth = {5, 15, 15, 10, 10};
            paragraph = new Paragraph();
            paragraph.setFont(bodyFont);
            PdfPTable pdfPTable = new PdfPTable(headers.length);


            pdfPTable.setWidthPercentage(100);
            pdfPTable.setSpacingBefore(20);


            pdfPTable.setWidths(columnsWidth);
            GoatAdapter adapter = GoatAdapter.getInstance();


            PdfPCell pdfPCell;
            pdfPCell = new PdfPCell(new Phrase("Records", titleFont));
            pdfPCell.setColspan(5);
            pdfPCell.setFixedHeight(30);
            pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            pdfPCell.setPadding(4);
            pdfPTable.addCell(pdfPCell);
            //add header row
            for (int i = 0; i < headers.length; i++) {
                pdfPCell = new PdfPCell(new Phrase(headers[i], headerFont));
                pdfPCell.setPadding(4);
                pdfPCell.setBackgroundColor(BaseColor.LIGHT_GRAY);
                pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                pdfPTable.addCell(pdfPCell);

            }
            int count = 1;
            Cursor cursor;
            String goat_id, tag_no, name;
            float total_produce, total_consumed;

            // On a cursor not yet moved, moveToNext starts at the first row. An empty cursor
            // leaves only the title and header rows.
            while (dtRecords.moveToNext()) {
                tag_no = "";
                name = "";
                goat_id = dtRecords.getString(dtRecords.getColumnIndexOrThrow("goat_id"));
                // Runs one extra query per record. When it returns null, tag and name stay empty
                // strings.
                cursor = adapter.getGoat(goat_id);

                if (cursor != null) {
                    tag_no = cursor.getString(cursor.getColumnIndexOrThrow("tag_no"));
                    name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                }
                // Closed on every iteration, before the next lookup opens another cursor.
                AppUtils.closeCursor(cursor);

                total_produce = dtRecords.getFloat(dtRecords.getColumnIndexOrThrow("total_produce"));
                total_consumed = dtRecords.getFloat(dtRecords.getColumnIndexOrThrow("total_consumed"));

                // count numbers the rows from 1 in cursor order, so the third record shows 3.
                final String[] rowData = {count + "", tag_no, name, AppUtils.formatAmount(total_produce), AppUtils.formatAmount(total_consumed)};
                count++;
                //add data
                for (int i = 0; i < headers.length; i++) {
                    pdfPCell = new PdfPCell(new Phrase(rowData[i]));
                    pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    pdfPCell.setPadding(4);
                    pdfPTable.addCell(pdfPCell);

                }

            }
            pdfPTable.setComplete(true);
            paragraph.add(pdfPTable);
            document.add(paragraph);
            // The cursor is closed here, after the table is in the document; the catch path below
            // does not close it.
            AppUtils.closeCursor(dtRecords);
        } catch (Exception e) {
            Log.e("createTable", e.toString());
        }
    }


    /**
     * Lists milk entries with date, tag, amount, consumed and notes, then adds a cyan total row
     * with the sums of amount and consumed.
     */
    public void addMilkTable(String[] headers, Cursor dtMilk) {
        try {

            float[] columnsWidth = {15, 15, 10, 10, 25};
            paragraph = new Paragraph();
            paragraph.setFont(bodyFont);
            PdfPTable pdfPTable = new PdfPTable(headers.length);


            pdfPTable.setWidthPercentage(100);
            pdfPTable.setSpacingBefore(20);


            pdfPTable.setWidths(columnsWidth);

            GoatAdapter goatAdapter = GoatAdapter.getInstance();
            PdfPCell pdfPCell;
            pdfPCell = new PdfPCell(new Phrase("Milk Records", titleFont));
            pdfPCell.setColspan(5);
            pdfPCell.setFixedHeight(30);
            pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            pdfPCell.setPadding(4);
            pdfPTable.addCell(pdfPCell);
            //add header row
            for (int i = 0; i < headers.length; i++) {
                pdfPCell = new PdfPCell(new Phrase(headers[i], headerFont));
                pdfPCell.setPadding(4);
                pdfPCell.setBackgroundColor(BaseColor.LIGHT_GRAY);
                pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                pdfPTable.addCell(pdfPCell);

            }
            Cursor goatCursor;
            String goat_id;
            String goat_tag_no;
            String date;
            float amount, consumed;
            // The sums are doubles, so adding many float amounts loses less precision; they are
            // printed with two decimals.
            double total_amount = 0, total_consumed = 0;
            String notes;
            while (dtMilk.moveToNext()) {
                // The default label shows the count column: a count of 4 gives Bulk (4). The label
                // stays when type is FARM, when goat_id is empty, or when the lookup returns null.
                int count = dtMilk.getInt(dtMilk.getColumnIndexOrThrow("count"));
                goat_tag_no = "Bulk (" + count + ")";
                goat_id = dtMilk.getString(dtMilk.getColumnIndexOrThrow("goat_id"));
                String type = dtMilk.getString(dtMilk.getColumnIndexOrThrow("type"));
                // Only rows for a single goat that carry a goat_id query the goat table for its
                // tag.
                if (!"FARM".equals(type) && !AppUtils.isEmpty(goat_id)) {
                    goatCursor = goatAdapter.getGoat(goat_id);
                    if (goatCursor != null) {
                        goat_tag_no = goatCursor.getString(goatCursor.getColumnIndexOrThrow("tag_no"));
                    }
                    AppUtils.closeCursor(goatCursor);
                }


                date = dtMilk.getString(dtMilk.getColumnIndexOrThrow("date"));
                notes = dtMilk.getString(dtMilk.getColumnIndexOrThrow("notes"));
                amount = dtMilk.getFloat(dtMilk.getColumnIndexOrThrow("amount"));
                consumed = dtMilk.getFloat(dtMilk.getColumnIndexOrThrow("consumed"));
                total_amount = total_amount + amount;
                total_consumed = total_consumed + consumed;

                // rowData has five entries. With more than five headers, rowData[i] goes out of
                // range, and the catch drops the whole table.
                final String[] rowData = {date, goat_tag_no, AppUtils.formatAmount(amount), AppUtils.formatAmount(consumed), notes};

                //add data
                for (int i = 0; i < headers.length; i++) {
                    pdfPCell = new PdfPCell(new Phrase(rowData[i]));
                    pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    pdfPCell.setPadding(4);
                    pdfPTable.addCell(pdfPCell);

                }

            }


            pdfPCell = new PdfPCell(new Phrase("Total", headerFont));
            // The colspan values on this total row sum to 2 + 1 + 1 + 1 = 5, the number of entries in
            // columnsWidth.
            pdfPCell.setColspan(2);
            pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            pdfPCell.setPadding(4);
            pdfPCell.setBackgroundColor(BaseColor.CYAN);

            pdfPTable.addCell(pdfPCell);

            // String.format uses the default locale, so the decimal separator follows the device:
            // 12.50 or 12,50.
            pdfPCell = new PdfPCell(new Phrase(String.format("%.2f", total_amount), headerFont));
            pdfPCell.setColspan(1);
            pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            pdfPCell.setBackgroundColor(BaseColor.CYAN);
            pdfPCell.setPadding(4);
            pdfPTable.addCell(pdfPCell);

            pdfPCell = new PdfPCell(new Phrase(String.format("%.2f", total_consumed), headerFont));
            pdfPCell.setColspan(1);
            pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            pdfPCell.setBackgroundColor(BaseColor.CYAN);
            pdfPCell.setPadding(4);
            pdfPTable.addCell(pdfPCell);

            // An empty cell under the notes column fills the total row out to five columns.
            pdfPCell = new PdfPCell(new Phrase("", headerFont));
            pdfPCell.setColspan(1);
            pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            pdfPCell.setPadding(4);
            pdfPCell.setBackgroundColor(BaseColor.CYAN);
            pdfPTable.addCell(pdfPCell);

            pdfPTable.setComplete(true);
            paragraph.add(pdfPTable);
            document.add(paragraph);
            // As in addRecordsTable, the cursor is closed only after the table has been added.
            AppUtils.closeCursor(dtMilk);
        } catch (Exception e) {
            Log.e("createTable", e.toString());
        }
    }

    /**
     * Builds a key/value table with one row per map entry, in the map's iteration order. It has no
     * title row and no set widths, so the columns share the width equally.
     */
    public void addMapTable(String[] headers, Map<String, String> records) {
        try {

            paragraph = new Paragraph();
            paragraph.setFont(bodyFont);
            PdfPTable pdfPTable = new PdfPTable(headers.length);
            pdfPTable.setWidthPercentage(100);
            pdfPTable.setSpacingBefore(20);
            PdfPCell pdfPCell;
            //add header row
            for (int i = 0; i < headers.length; i++) {
                pdfPCell = new PdfPCell(new Phrase(headers[i], headerFont));
                pdfPCell.setPadding(4);
                pdfPCell.setBackgroundColor(BaseColor.LIGHT_GRAY);
                pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                pdfPTable.addCell(pdfPCell);

            }

            for (Map.Entry<String, String> entry : records.entrySet()) {

                // Each row carries only two values, so headers must have exactly two entries for
                // rowData[i] to stay in range.
                final String[] rowData = {entry.getKey(), entry.getValue()};

                //add data
                for (int i = 0; i < headers.length; i++) {
                    pdfPCell = new PdfPCell(new Phrase(rowData[i]));
                    pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    pdfPCell.setPadding(4);
                    pdfPTable.addCell(pdfPCell);

                }

            }
            paragraph.add(pdfPTable);
            document.add(paragraph);
        } catch (Exception e) {
            Log.e("createTable", e.toString());
        }
    }

    /**
     * The goats table: one row per goat of the cursor with the nine columns the headers name (tag,
     * name, gender, stage, date of birth, age from it, breed, group, weight). Closes the cursor.
     */
    public void addGoatsTable(String[] headers, Cursor goats) {
        // All rows are built first, so the cursor is closed before any PDF work starts.
        List<String[]> rows = new ArrayList<>();
        GoatAdapter adapter = GoatAdapter.getInstance();
        while (goats.moveToNext()) {
            // buildModelInstance reads the row the cursor is currently on.
            Goat goat = adapter.buildModelInstance(goats);
            // A null date of birth becomes an empty string before it reaches the cell and age.
            String dob = goat.getDob() == null ? "" : goat.getDob();
            rows.add(new String[]{goat.getTagNo(), goat.getName(), goat.getGender(), goat.getStage(), dob,
                    age(dob), goat.getBreed() != null ? goat.getBreed().getName() : "",
                    goat.getGroup() != null ? goat.getGroup().getName() : "", AppUtils.formatAmount(goat.getWeight())});
        }
        AppUtils.closeCursor(goats);
        // Rendering is left to addRowsTable, so this table gets the same layout as tables built by
        // screens.
        addRowsTable(headers, rows);
    }

    /**
     * A table of rows already computed by a screen, one cell per header.
     */
    public void addRowsTable(String[] headers, List<String[]> rows) {
        try {
            paragraph = new Paragraph();
            paragraph.setFont(bodyFont);
            PdfPTable pdfPTable = new PdfPTable(headers.length);
            pdfPTable.setWidthPercentage(100);
            pdfPTable.setSpacingBefore(20);
            PdfPCell pdfPCell;
            for (String header : headers) {
                pdfPCell = new PdfPCell(new Phrase(header, headerFont));
                pdfPCell.setPadding(4);
                pdfPCell.setBackgroundColor(BaseColor.LIGHT_GRAY);
                pdfPTable.addCell(pdfPCell);
            }
            // The table starts a new row after every headers.length cells. Each row should have
            // that many entries, or later rows shift across columns.
            for (String[] row : rows) {
                for (String cell : row) {
                    pdfPCell = new PdfPCell(new Phrase(cell));
                    pdfPCell.setPadding(4);
                    pdfPTable.addCell(pdfPCell);
                }
            }
            pdfPTable.setComplete(true);
            paragraph.add(pdfPTable);
            document.add(paragraph);
        } catch (Exception e) {
            Log.e("createTable", e.toString());
        }
    }

    /** Years and months from a yyyy-MM-dd birth date to today, such as "2y 3m"; empty without one. */
    private static String age(String dob) {
        // A null parsed date gives an empty result.
        Date born = AppUtils.parseDate(dob);
        if (born == null) return "";
        // Converts the Date to a local date in the device's zone. Period counts whole years and
        // the remaining months, so a birth 27 months and a few days ago gives 2y 3m.
        Period period = Period.between(born.toInstant().atZone(ZoneId.systemDefault()).toLocalDate(), LocalDate.now());
        return period.getYears() + "y " + period.getMonths() + "m";
    }

    /**
     * Handler for the positive button; cancelling closes the dialog.
     */
    private static void cancelDialog(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    /**
     * Runs from the show listener, because getButton returns the button only once the dialog is
     * shown.
     */
    private static void styleDialogButton(Activity activity, DialogInterface dlg) {
        View positive = ((AlertDialog) dlg).getButton(DialogInterface.BUTTON_POSITIVE);
        positive.setBackgroundColor(activity.getResources().getColor(R.color.theme_primary));

        LinearLayout.LayoutParams positiveLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sets 20-pixel side margins; LayoutParams margins are in pixels, not dp.
        positiveLayoutParams.setMargins(20, 0, 20, 0);
        positive.setLayoutParams(positiveLayoutParams);
    }


    /**
     * Shown only when no app can open the PDF. It can be dismissed by tapping outside it or by
     * pressing the okay button.
     */
    private void showReportDialog(Activity activity) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.title_report_generated));
        builder.setMessage(AppUtils.formatMessage(activity.getString(R.string.message_report_generated)));
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.okay, (dialog, id) -> cancelDialog(dialog, id));
        AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(dialog -> styleDialogButton(activity, dialog));
        alertDialog.show();
    }


}
