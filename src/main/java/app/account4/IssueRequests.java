/*
 * Wraps issue and message requests to the server, some through the XML ServerRequest and some
 * through RestRequest returning raw JSON. It also copies issue attributes from an XML element into
 * an IssueDateInfo and creates the format used for issue dates. The methods keep no state between
 * calls.
 */
package app.account4;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.net.RestRequest;

import io.reactivex.Single;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.xml.sax.Attributes;

import app.common.ValueHolder;
import timber.log.Timber;

public final class IssueRequests {
   public static void deleteMessages(Service service, List<Long> messageIds) {
      // A null or empty list sends nothing.
      if(messageIds != null && messageIds.size() != 0) {
         StringBuilder builder = new StringBuilder();
         Iterator<Long> iterator = messageIds.iterator();

         while(iterator.hasNext()) {
            long messageId = iterator.next().longValue();
            builder.append("<message id='");
            builder.append(messageId);
            // Example: ids [3, 7] give "<message id='3'/><message id='7'/>". A null element throws
            // NullPointerException when unboxed.
            builder.append("'/>");
         }

         ServerRequest request = new ServerRequest("delete-messages", false);
         request.extraXml = builder.toString();
         request.sendRequestDefault(service, null);
      }
   }

   public static Single<JsonElement> fetchIssueInfo(Service service, String issue) {
      RestRequest request = new RestRequest(service, "IssueInfo/GetIssueInfo/");
      request.addQueryParam("issue", issue);
      return request.get();
   }

   public static Single<JsonElement> fetchPagesMetadata(Service service, String issue, int... pages) {
      StringBuilder builder = new StringBuilder();
      // first marks the first page so that commas go only between numbers: pages 1, 2, 5 give
      // "1,2,5", and no pages give an empty pagenumbers value.
      int first = 1;
      int count = pages.length;

      int index;
      for(index = 0; index < count; ++index) {
         int page = pages[index];
         if(first != 0) {
            first = 0;
         } else {
            builder.append(",");
         }

         builder.append(page);
      }

      RestRequest request = new RestRequest(service, "pagesmetadata");
      request.addQueryParam("issue", issue);
      request.addQueryParam("pagenumbers", builder.toString());
      return request.get();
   }

   /**
    * Social statistics (comments, votes) of articles of an issue, by the articles' global ids
    * joined with commas; the answer lists the issue's pages, each with its "Articles".
    */
   public static Single<JsonElement> getArticleStats(Service service, String issue, int[] articleIds) {
      StringBuilder builder = new StringBuilder();
      // Joined the same way as the page numbers: ids 10 and 11 give "10,11".
      for (int index = 0; index < articleIds.length; ++index) {
         if (index > 0) {
            builder.append(",");
         }
         builder.append(articleIds[index]);
      }
      RestRequest request = new RestRequest(service, "IssueInfo/GetArticleStats/");
      request.addQueryParam("issue", issue);
      request.addQueryParam("articles", builder.toString());
      return request.get();
   }

   public static void parseExpungeAttributes(ValueHolder<IssueDateInfo> holder, Attributes attributes) {
      // expunge-id wins when both are present; expunge-version serves only as the fallback, and
      // with neither the old expungeId stays.
      if(attributes.getIndex("expunge-id") != -1) {
         holder.value.expungeId = attributes.getValue("expunge-id");
      } else if(attributes.getIndex("expunge-version") != -1) {
         holder.value.expungeId = attributes.getValue("expunge-version");
      }

      try {
         String version = attributes.getValue("issue-version");
         if(version != null) {
            // A non-numeric issue-version is logged and the previous version kept; holder.value
            // must be non-null or each assignment throws.
            holder.value.version = Integer.parseInt(version);
         }
      } catch (NumberFormatException error) {
         Timber.e(error);
      }

      if(attributes.getIndex("cid") != -1) {
         holder.value.cid = attributes.getValue("cid");
      }

   }

   public static SimpleDateFormat createDateFormat() {
      // A new instance is made per call because SimpleDateFormat is not thread-safe; Locale.US
      // keeps the digits ASCII whatever the device locale.
      return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
   }
}
