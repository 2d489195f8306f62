/*
 * Holds one poll's questions in display order and walks through them. The current index moves
 * forward with advanceAndSelect or back through findPreviousIndex, and both skip questions whose
 * answer condition isSatisfied rejects; each index change stamps finish and start times on the
 * questions involved. Server or restored answers are loaded from JSON, validated and locked, and
 * answers go out again as JSON from getAnswersJson or getAvailableAnswersJson. The PollState
 * decides how createView renders a question and what getStatusText shows. A PollListener set
 * through setListener receives the four variant events of every question.
 */
package ru.talrolor.survey.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.talrolor.survey.R;
import ru.talrolor.survey.UrlResolver;
import ru.talrolor.survey.base.answer.Answer;
import ru.talrolor.survey.base.question.AbstractListViewQuestion;
import ru.talrolor.survey.base.question.BaseQuestion;
import ru.talrolor.survey.base.summary.ExpertsView;
import ru.talrolor.survey.base.summary.HtmlTitleView;
import ru.talrolor.survey.base.summary.SurveyHeader;
import ru.talrolor.survey.base.variants.Variant;

public class SurveyPoll implements Serializable
{
	/**
	 * Receives answer changes from any question; setListener maps each question's AnswerListener
	 * callbacks onto these four methods.
	 */
	public static interface PollListener {
		void onAnswerSelected(final BaseQuestion question, final Variant variant);

		void onAnswerDeselected(final BaseQuestion question, final Variant variant);

		void onAnswerChanged(final BaseQuestion question, final Variant variant);

		void onAnswerCleared(final BaseQuestion question, final Variant variant);

		/** Пустая реализация, используется, когда слушатель не задан */
		static final PollListener EMPTY = new PollListener() {
			@Override
			public void onAnswerSelected(BaseQuestion question, Variant variant) { }

			@Override
			public void onAnswerDeselected(BaseQuestion question, Variant variant) { }

			@Override
			public void onAnswerChanged(BaseQuestion question, Variant variant) { }

			@Override
			public void onAnswerCleared(BaseQuestion question, Variant variant) { }
		};
	}

	public static enum PollState {
		PASSED,
		ACTIVE,
		INTERRUPTED,
		OLD;

		/**
		 * Matches only the exact lowercase names; anything else, including "Active" or null, gives
		 * null, so callers must handle a null state.
		 */
		public static PollState fromName(String name) {
			return "active".equals(name)
					? ACTIVE : "passed".equals(name)
					? PASSED : "interrupted".equals(name)
					? INTERRUPTED : "old".equals(name)
					? OLD : null;
		}
	}


	private final long pollId;

	/**
	 * DEFAULT_INDEX (-1) means no question is current yet, and getCurrentQuestionId then yields 0.
	 */
	private int currentIndex = -1;
	private PollState state;

	/**
	 * Display order of the questions; questionsById holds the objects, and the constructor fills
	 * both together.
	 */
	private final List<Long> questionIds;
	private final Map<Long, BaseQuestion> questionsById;

	/**
	 * Keyed by question id, so addAnswer replaces an earlier answer for the same question.
	 */
	private Map<Long, Answer> answers;
	private SurveyCallbacks callbacks;
	private PollListener listener;
	private QuestionListener settings;
	private SurveyResult result;
	/**
	 * Epoch milliseconds, formatted as dd.MM.yy by getStatusText.
	 */
	private long passedTime, oldTime;
	private List<Condition> sections;
	private long timestamp;
	private int points;
	private String name, title, subtitle;
	/**
	 * When true, getTitle and getSubtitle pass their text through UrlResolver.resolve.
	 */
	private boolean localized;

	public SurveyPoll(long pollId, PollState state, List<BaseQuestion> questions)
	{
		this.questionsById = new HashMap<Long, BaseQuestion>();
		this.questionIds = new ArrayList<Long>();
		this.answers = new HashMap<Long, Answer>();
		this.settings = new QuestionListener();
		this.listener = PollListener.EMPTY;
		this.pollId = pollId;
		this.state = state;

		// A duplicate id appears twice in questionIds while the map keeps only the later question,
		// so getQuestions returns that question twice.
		for (BaseQuestion question : questions) {
			long id = question.getQuestionId();
			this.questionIds.add(id);
			this.questionsById.put(id, question);
		}
	}

	/**
	 * Only old polls replace the header title text; in other states the text from the layout
	 * stays.
	 */
	private void bindTitle(Context context, View view)
	{
		TextView titleView = view.findViewById(R.id.titleAnswers);

		if (isOld())
		{
			titleView.setText(context.getString(R.string.title_answer));
		}
	}

	private void bindHeader(View renderedQuestion, View headerView, final BaseQuestion question, boolean isExpanded)
	{
		TextView textView = headerView.findViewById(R.id.info);

		textView.setText(question.getTitle());

		// The text is set first, and the view is then hidden when the title is null or empty.
		if (TextUtils.isEmpty(question.getTitle()))
		{
			textView.setVisibility(View.GONE);
		}

		final SurveyHeader surveyHeader = headerView.findViewById(R.id.header);

		surveyHeader.setSurveyWithQuestion(this, question, isExpanded);

		// For list-based questions, expanding the header scrolls the list to the top and
		// collapsing it scrolls the list to the bottom; other question types ignore both events.
		surveyHeader.setStateListener(new HtmlTitleView.StateListener() {

			@Override
			public void onExpanded() {
				if (question instanceof AbstractListViewQuestion) {
					surveyHeader.scrollListToTop( ((AbstractListViewQuestion)question).getListView() );
				}
			}

			@Override
			public void onCollapsed() {
				if (question instanceof AbstractListViewQuestion) {
					surveyHeader.scrollListToBottom(((AbstractListViewQuestion)question).getListView());
				}
			}
		});
	}

	private void bindExperts(View view, BaseQuestion question)
	{
		ExpertsView experts = view.findViewById(R.id.experts);

		experts.setQuestion(question);

		// Sends a local broadcast with action "action_expert_click", which only receivers
		// registered with LocalBroadcastManager in this app process get.
		experts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Уведомляем о нажатии на блок экспертов
				Intent intent = new Intent("action_expert_click");
				android.support.v4.content.LocalBroadcastManager.getInstance(v.getContext())
						.sendBroadcast(intent);
			}
		});
	}

	/**
	 * Returns whether a later question is reachable and, when select is true, also makes it
	 * current.
	 */
	private boolean advance(boolean select)
	{
		boolean hasNext = false;

		int size = questionIds.size();

		// At the last index nothing follows, so false is returned without scanning.
		if (size - 1 != currentIndex)
		{
			BaseQuestion currentQuestion = getQuestion(getQuestionIds().get(0));

			try {
				currentQuestion = getQuestion(getQuestionIds().get(currentIndex));
			} catch (IndexOutOfBoundsException e) {}

			// Scans forward from the question after the current one and stops at the first whose
			// answer condition is satisfied; for ids [A, B, C] at index 0 with B unsatisfied and C
			// satisfied, the result is true and, when selecting, the index becomes 2.
			for (int j = currentIndex + 1; j < size; ++j)
			{
				long nextId = getQuestionIds().get(j);

				BaseQuestion nextQuestion = getQuestion(nextId);

				if (nextQuestion.findAnswer(this).isSatisfied(this))
				{
					hasNext = true;

					if (select)
						setCurrentIndex(j);

					break;
				}
			}
		}

		return hasNext;
	}

	private boolean hasState(PollState state)
	{
		return this.state == state;
	}

	public long getPassedTime()
	{
		return passedTime;
	}


	/**
	 * With no current question the id is 0, so nothing is stamped unless some question has id 0.
	 */
	public void startTiming()
	{
		long id = getCurrentQuestionId();
		BaseQuestion question = questionsById.get(id);

		if (question != null) {
			question.setStartedAt(System.currentTimeMillis());
		}
	}

	public void stopTiming()
	{
		long id = getCurrentQuestionId();
		BaseQuestion question = questionsById.get(id);

		if (question != null) {
			question.setFinishedAt(System.currentTimeMillis());
		}
	}

	public long getPollId()
	{
		return pollId;
	}

	public View createView(Activity context, Fragment fragment, long questionId, boolean isExpanded)
	{
		if (context == null)
			throw new NullPointerException("context");

		// Passed polls render with PassedContext, old ones with ReadOnlyContext, and active,
		// interrupted or unset states with ActiveContext.
		SurveyContext surveyContext = null;

		if (isPassed())
		{
			surveyContext = new PassedContext();
		} else
		{
			if (isOld())
				surveyContext = new ReadOnlyContext();
			else
				surveyContext = new ActiveContext();
		}

		// Precondition: the id must belong to this poll, since question.render is called on the
		// result.
		BaseQuestion question = questionsById.get(questionId);

		View root = View.inflate(context, R.layout.survey_question, null);
		final View header = View.inflate(context, R.layout.survey_question_header, null);

		bindExperts(header, question);
		bindTitle(context, header);

		// The header is inflated here and handed to the question through this provider, so the
		// question places it in its own layout; no footer is supplied.
		BaseQuestion.HeaderFooterProvider provider = new BaseQuestion.HeaderFooterProvider() {
			@Override
			public View createHeader(Context context) {
				return header;
			}

			@Override
			public View createFooter(Context context) {
				return null;
			}
		};

		ViewGroup questionsContainer = root.findViewById(R.id.questionsContainer);
		View questionView = question.render(context, fragment, surveyContext, provider);

		// Bound after rendering, on the same header instance the question received.
		bindHeader(questionView, header, question, isExpanded);

		questionsContainer.addView(questionView);

		surveyContext.setContainer(questionsContainer);
		surveyContext.setView(root);

		return root;
	}

	public String getStatusText(Context context)
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yy");
		String result = null;

		// Active and interrupted polls show only the point count. Passed ones show "points text,
		// date", or the zero-point text with the date when points is 0 or less. Old ones show
		// oldTime's date, and an unset state returns null.
		if (!isActive() && !isInterrupted())
		{
			if (isPassed())
			{
				String date = dateFormat.format(passedTime);

				if (points > 0) {
					String points = String.format(context.getResources().getQuantityString(R.plurals.poll_passed_points, this.points), this.points);

					result = points
							+ ", " + date;
				} else {
					result = String.format(context.getString(R.string.title_passed_polls_with_zero_points), date);
				}

			} else
			if (isOld())
			{
				String date = dateFormat.format(oldTime);

				result = String.format(context.getString(R.string.title_old_polls), date);
			}
		} else
		{
			result = String.format(context.getResources().getQuantityString(R.plurals.plurals_balls, getPoints(), getPoints()), this.points);
		}

		return result;
	}

	/**
	 * Returns null for an id that is not in this poll.
	 */
	public BaseQuestion getQuestion(long id)
	{
		if (questionsById.containsKey( id))
			return questionsById.get( id);

		return null;
	}

	/**
	 * Finishes timing on the previously current question (skipped while the index is still
	 * DEFAULT_INDEX) before starting it on the new one, so each visit gets its own start and
	 * finish stamps.
	 */
	public void setCurrentIndex(int currentIndex)
	{
		if (this.currentIndex != DEFAULT_INDEX)
			stopTiming();

		this.currentIndex = currentIndex;

		startTiming();
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setSubtitle(String subtitle)
	{
		this.subtitle = subtitle;
	}

	public void setSections(List<Condition> sections)
	{
		this.sections = sections;
	}

	/**
	 * Each entry must be an object with "id" and "answers", and its id must belong to this poll.
	 * Answers are restored by index, then validated, and the question is locked only if validation
	 * passes; a failing question stays unlocked and the error is printed.
	 */
	public void applyAnswers(JSONArray rawAnswers)
	{
		for (int index = 0; index < rawAnswers.length(); ++ index)
		{
			JSONObject raw = rawAnswers.optJSONObject(index);

			long id = raw.optLong("id");
			JSONArray list = raw.optJSONArray("answers");

			BaseQuestion question = questionsById.get(id);

			question.restoreAnswersByIndex(list);

			try {
				question.validateAndCommit();

				// Блокируем ответ
				question.setLocked(true);

			} catch (PollException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Null answers are ignored.
	 */
	public void addAnswer(Answer a)
	{
		if (a != null) {
			answers.put(a.getQuestionId(), a);
		}
	}

	public void setSettings(QuestionListener settings)
	{
		this.settings = settings;
	}

	public void setResult(SurveyResult result)
	{
		this.result = result;
	}

	public void setCallbacks(SurveyCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	/**
	 * A null listener becomes EMPTY, so the callbacks never need a null check. Each question
	 * forwards selected to selected, refreshed to deselected, checked to changed and unchecked to
	 * cleared, reading SurveyPoll.this.listener at call time.
	 */
	public void setListener(final PollListener listener) {

		if (listener == null) {
			this.listener = PollListener.EMPTY;
		} else {
			this.listener = listener;
		}

		for (final BaseQuestion question : questionsById.values())
		{
			question.setAnswerListener(new BaseQuestion.AnswerListener() {
				@Override
				public void onVariantSelected(Variant variant) {
					SurveyPoll.this.listener.onAnswerSelected(question, variant);
				}

				@Override
				public void onVariantRefreshed(Variant variant) {
					SurveyPoll.this.listener.onAnswerDeselected(question, variant);
				}

				@Override
				public void onVariantChecked(Variant variant) {
					SurveyPoll.this.listener.onAnswerChanged(question, variant);
				}

				@Override
				public void onVariantUnchecked(Variant variant) {
					SurveyPoll.this.listener.onAnswerCleared(question, variant);
				}
			});
		}
	}

	/**
	 * Hands a result of a screen a variant started (address or service picker) to the questions.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// No filtering happens here: every question sees every result, whatever its request code.
		for (BaseQuestion question : questionsById.values())
			question.onActivityResult(requestCode, resultCode, data);
	}

	public void setState(PollState state)
	{
		this.state = state;
	}

	public Map<Long, Answer> getAnswers()
	{
		return answers;
	}

	public void setPoints(int points)
	{
		this.points = points;
	}

	public void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}

	public void setTitle(String title, boolean unused) { }

	/**
	 * Same flow as applyAnswers, except that answers go through restoreAnswers instead of
	 * restoreAnswersByIndex.
	 */
	public void applyRestoredAnswers(JSONArray rawAnswers)
	{
		for (int index = 0; index < rawAnswers.length(); ++ index)
		{
			JSONObject raw = rawAnswers.optJSONObject(index);

			long id = raw.optLong("id");
			JSONArray list = raw.optJSONArray("answers");

			BaseQuestion question = questionsById.get(id);

			question.restoreAnswers(list);

			try {
				question.validateAndCommit();

				// Блокируем ответ
				question.setLocked(true);

			} catch (PollException e) {
				e.printStackTrace();
			}
		}
	}

	public void setOldTime(long oldTime)
	{
		this.oldTime = oldTime;
	}

	/**
	 * Builds a new list in display order; the question objects themselves are shared with the
	 * poll.
	 */
	public List<BaseQuestion> getQuestions()
	{
		List<BaseQuestion> list = new ArrayList<BaseQuestion>();

		for (Long id : getQuestionIds()) {
			list.add(questionsById.get(id));
		}

		return list;
	}

	public void setPassedTime(long passedTime)
	{
		this.passedTime = passedTime;
	}

	/**
	 * Keeps, in display order, the questions whose answer condition is satisfied. Every other
	 * question has its selection cleared through uncheckSelected, so hasAnswered,
	 * getFirstUnanswered and getAvailableAnswersJson also clear hidden answers.
	 */
	public List<BaseQuestion> getAvailableQuestions()
	{
		List<BaseQuestion> questions = new ArrayList<BaseQuestion>();

		for (Long id : questionIds)
		{
			BaseQuestion question = questionsById.get(id);

			if (question.findAnswer(this).isSatisfied(this)) {
				questions.add(question);
			} else {
				question.uncheckSelected();
			}
		}

		return questions;
	}

	public static final int DEFAULT_INDEX = -1;



	/**
	 * Scans backward for the nearest satisfied question. If there is none, it returns the current
	 * index unchanged; with no current question, indexOf gives -1 and -1 is returned.
	 */
	public int findPreviousIndex()
	{
		long id = getCurrentQuestionId();
		int index = getQuestionIds().indexOf(id);

		for (int previous = index - 1; previous >= 0; previous--)
		{
			BaseQuestion question = questionsById.get(questionIds.get(previous));

			if (question.findAnswer(this).isSatisfied(this)) {
				return previous;
			}
		}

		return index;
	}

	public PollState getState()
	{
		return state;
	}

	public boolean isActive()
	{
		return hasState(PollState.ACTIVE);
	}

	public boolean isPassed()
	{
		return hasState(PollState.PASSED);
	}

	public boolean isInterrupted()
	{
		return hasState(PollState.INTERRUPTED);
	}

	public boolean isOld()
	{
		return hasState(PollState.OLD);
	}

	/**
	 * Any failed lookup, including DEFAULT_INDEX, gives 0.
	 */
	public long getCurrentQuestionId()
	{
		try {
			return getQuestionIds().get(currentIndex);
		} catch (Exception e) {}

		return 0;
	}

	public int getCurrentIndex()
	{
		return currentIndex;
	}

	/**
	 * True as soon as one available question passes validateAndCommit, which also commits it; the
	 * check stops at that question.
	 */
	public boolean hasAnswered()
	{
		List<BaseQuestion> questions = getAvailableQuestions();

		for (BaseQuestion question : questions)
		{
			try {
				question.validateAndCommit();
				return true;
			} catch (Exception e) { }
		}

		return false;
	}

	/**
	 * Precondition: at least one question must be available, or get(0) throws. Returns the first
	 * available question that fails validation, or the first available one when all pass;
	 * questions before the failing one get committed.
	 */
	public BaseQuestion getFirstUnanswered()
	{
		BaseQuestion firstUnanswered = getAvailableQuestions().get(0);

		for (BaseQuestion answer : getAvailableQuestions())
		{
			try {
				answer.validateAndCommit();
			} catch (Exception e) {
				firstUnanswered = answer;
				break;
			}
		}

		return firstUnanswered;
	}

	public boolean hasNext()
	{
		return advance(false);
	}

	public boolean advanceAndSelect()
	{
		return this.advance(true);
	}

	/**
	 * Throws PollException when no question is current; otherwise the PollException from
	 * validateAndCommit propagates.
	 */
	public void submitCurrent() throws PollException
	{
		BaseQuestion question = questionsById.get( getCurrentQuestionId());

		if (question == null)
			throw new PollException("Не найден вопрос в голосовании");

		question.validateAndCommit();
	}

	/**
	 * One entry per question in display order, built with toJsonAll regardless of availability or
	 * validity.
	 */
	public JSONArray getAnswersJson()
	{
		JSONArray array = new JSONArray();

		for (long id : questionIds)
		{
			BaseQuestion question = questionsById.get( id);

			array.put(question.toJsonAll());
		}

		return array;
	}

	/**
	 * Only available questions that validate are included, each as toJsonChecked; invalid ones are
	 * dropped silently.
	 */
	public JSONArray getAvailableAnswersJson()
	{
		JSONArray arr = new JSONArray();

		for (BaseQuestion question : getAvailableQuestions())
		{
			try {
				question.validateAndCommit();
				arr.put( question.toJsonChecked());
			} catch (PollException e) { }
		}

		return arr;
	}

	/**
	 * Returns the live list, so a caller's changes alter this poll's order without updating
	 * questionsById.
	 */
	public List<Long> getQuestionIds()
	{
		return questionIds;
	}

	public String getName()
	{
		return name;
	}

	public String getTitle() {
		return localized ? UrlResolver.resolve(title) : title;
	}

	public String getSubtitle() {
		return localized ? UrlResolver.resolve(subtitle) : subtitle;
	}

	public int getPoints()
	{
		return points;
	}

	public List<Condition> getSections()
	{
		return sections;
	}

	public long getOldTime()
	{
		return oldTime;
	}
}
