/*
 * Asks the server for the latest issue info of a list of publications, packaged as a Callable.
 * Each publication's catalog id goes into its own <cid> element of the XML request. After
 * sendRequestDefault, the request's response field is returned as is.
 */
package app.account4;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Publication;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public final class LatestIssueInfoTask implements Callable {
   public final List issues;
   public final Service service;

   public LatestIssueInfoTask(List issues, Service service) {
      this.issues = issues;
      this.service = service;
   }

   @Override
   public final Object call() {
      List issues = this.issues;
      Service service = this.service;
      ServerRequest request = new ServerRequest("get-latest-issue-info", true);
      StringBuilder builder = new StringBuilder();
      // Every element must be a Publication; an empty list still sends the request, with no cid
      // elements.
      Iterator iterator = ((Iterable)issues).iterator();

      while(iterator.hasNext()) {
         Publication publication = (Publication)iterator.next();
         builder.append("<cid>");
         builder.append(publication.catalogId);
         builder.append("</cid>");
      }

      request.extraXml = builder.toString();
      request.sendRequestDefault(service, null);
      return request.response;
   }
}
