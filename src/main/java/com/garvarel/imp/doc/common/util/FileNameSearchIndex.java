package com.garvarel.imp.doc.common.util;

import javax.jcr.RepositoryException;

import org.apache.commons.io.FilenameUtils;
import org.apache.jackrabbit.core.query.lucene.FieldNames;
import org.apache.jackrabbit.core.query.lucene.IndexFormatVersion;
import org.apache.jackrabbit.core.query.lucene.NamespaceMappings;
import org.apache.jackrabbit.core.query.lucene.SearchIndex;
import org.apache.jackrabbit.core.state.NodeState;
import org.apache.jackrabbit.spi.commons.name.NameConstants;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.Fieldable;

/**
 * The search index of the local repository (repository.xml). A stored file's content node
 * (jcr:content) also holds the file's name in its full text, so that the searches on
 * jcr:content find a file by its name as well as by its text; and the text is extracted before
 * the node is indexed, since the repository closes with its last session, before text extracted
 * in the background would reach the index.
 */
public class FileNameSearchIndex extends SearchIndex {

	@Override
	protected Document createDocument(NodeState node, NamespaceMappings nsMappings, IndexFormatVersion indexFormatVersion) throws RepositoryException {
		Document doc = super.createDocument(node, nsMappings, indexFormatVersion);
		for (Fieldable field : doc.getFields()) {
			// waits for the text of a binary property
			field.stringValue();
		}
		if (NameConstants.NT_RESOURCE.equals(node.getNodeTypeName())) {
			// the node is named after the file with "_" and the time (yyyyMMddHHmmss) before the extension
			String name = getContext().getHierarchyManager().getName(node.getParentId()).getLocalName()
					.replaceFirst("_\\d{14}\\.(?=[^.]*$)", ".");
			// stored with offsets like the other full-text fields, for the excerpts
			doc.add(new Field(FieldNames.FULLTEXT, FilenameUtils.getBaseName(name) + " " + name, Field.Store.YES,
					Field.Index.ANALYZED, Field.TermVector.WITH_OFFSETS));
		}
		return doc;
	}
}
