package com.galtevia.reader.util;

import com.galtevia.model.Article;
import com.galtevia.model.Author;
import com.galtevia.model.Book;
import com.galtevia.model.CatalogItem;
import com.galtevia.model.Column;
import com.galtevia.model.Counter;
import com.galtevia.model.Issue;
import com.galtevia.model.Picture;
import com.galtevia.model.SearchParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the content service's answers into model objects. Every answer carries "success" and
 * a "data" object; lists stand in data.list.
 */
public final class JsonParser {
	private JsonParser() {
	}

	public static boolean isAbsoluteUrl(String url) {
		return url.startsWith("http://") || url.startsWith("https://");
	}

	/** True when the service has nothing for the request: a page past the last, an unknown id. */
	public static boolean isEmptyResponse(String json) throws JSONException {
		return !new JSONObject(json).optBoolean("success");
	}

	private static JSONObject data(String json) throws JSONException {
		return new JSONObject(json).getJSONObject("data");
	}

	private static JSONArray list(String json) throws JSONException {
		return data(json).getJSONArray("list");
	}

	/** Home gallery: type, news id, issue number and picture of each slide. */
	public static List<Issue> parseGalleryList(String json) throws JSONException {
		JSONArray array = data(json).getJSONArray("gallery");
		List<Issue> result = new ArrayList<Issue>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			Issue issue = new Issue();
			issue.setType(item.getString("type"));
			issue.setNewsId(item.optString("newsId"));
			issue.setIssueNo(item.optString("issueNo"));
			issue.setPictureUrl(item.getString("img"));
			result.add(issue);
		}
		return result;
	}

	/** Home headlines: the picture and the issue number each one opens. */
	public static List<Author> parseHeadlines(String json) throws JSONException {
		JSONArray array = data(json).getJSONArray("headlines");
		List<Author> result = new ArrayList<Author>();
		for (int i = 0; i < array.length(); i++) {
			Author author = new Author();
			author.setImageUrl(array.getJSONObject(i).getString("img"));
			author.setIssueNo(array.getJSONObject(i).getString("issueNo"));
			result.add(author);
		}
		return result;
	}

	/** One news article, or null when the answer holds none. */
	public static Article parseArticle(String json) {
		try {
			JSONObject item = data(json);
			Article article = new Article();
			article.setId(item.getInt("id"));
			article.setContent(item.getString("content"));
			article.setTitle(item.getString("title"));
			article.setShareUrl(item.getString("shareUrl"));
			article.setPrevId(item.getInt("prevId"));
			article.setNextId(item.getInt("nextId"));
			return article;
		} catch (JSONException e) {
			return null;
		}
	}

	/** A page of news: id, title, time, picture and the picture's size. */
	public static List<Picture> parseNewsPictures(String json) throws JSONException {
		JSONArray array = list(json);
		List<Picture> result = new ArrayList<Picture>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			Picture picture = new Picture();
			picture.setId(item.getInt("id"));
			picture.setTitle(item.getString("title"));
			picture.setTime(item.getString("time"));
			picture.setImageUrl(item.getString("img"));
			picture.setWidth(item.getInt("width"));
			picture.setHeight(item.getInt("height"));
			result.add(picture);
		}
		return result;
	}

	/** The number of search hits. */
	public static Counter parseCounter(String json) throws JSONException {
		Counter counter = new Counter();
		counter.setCount(data(json).getJSONObject("searchResult").getInt("totalCount"));
		return counter;
	}

	/** Magazine pages in a list: issue number, page number, issue name, title and cover. */
	public static List<Column> parseColumns(String json) throws JSONException {
		JSONArray array = list(json);
		List<Column> result = new ArrayList<Column>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			Column column = new Column();
			column.setIssueNo(item.getString("issueNo"));
			column.setPageNo(item.getString("page"));
			column.setIssueName(item.getString("issueName"));
			column.setTitle(item.getString("title"));
			column.setCoverUrl(item.getString("img"));
			result.add(column);
		}
		return result;
	}

	/** A page of an issue's catalog. */
	public static List<CatalogItem> parseList(String json) throws JSONException {
		JSONArray array = list(json);
		List<CatalogItem> result = new ArrayList<CatalogItem>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			CatalogItem catalogItem = new CatalogItem();
			catalogItem.setTitle(item.getString("title"));
			catalogItem.setImageUrl(item.getString("img"));
			catalogItem.setPageNumber(item.getString("page"));
			catalogItem.setLink(item.optString("link"));
			result.add(catalogItem);
		}
		return result;
	}

	/** The pages of a magazine answer: issue name, title, HTML text and picture. */
	public static List<Book> parseBookList(String json) throws JSONException {
		JSONArray array = list(json);
		List<Book> result = new ArrayList<Book>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			Book book = new Book();
			book.setIssueName(item.getString("issueName"));
			book.setPageTitle(item.getString("title"));
			book.setContent(item.getString("content"));
			book.setCoverUrl(item.getString("img"));
			result.add(book);
		}
		return result;
	}

	/** The counters of a magazine answer: the current page and the page total. */
	public static Book parseBook(String json) throws JSONException {
		JSONObject item = data(json);
		Book book = new Book();
		book.setCurrentPage(item.getInt("currentPage"));
		book.setPageCount(item.getInt("pageCount"));
		return book;
	}

	/** The message the service kept, or null when it kept none. */
	public static SearchParams parseFeedbackResult(String json) {
		try {
			if (isEmptyResponse(json)) {
				return null;
			}
			SearchParams params = new SearchParams();
			params.setMessage(data(json).getString("message"));
			return params;
		} catch (JSONException e) {
			return null;
		}
	}
}
