/*
 * Shows one row per feedback question, with a radio group labelled from the shared option list and
 * a comment box, and writes each choice and typed comment back into the question objects so they
 * outlive row recycling. getView inflates a row only when none is recycled, labels its buttons and
 * attaches both listeners once. Every call then tags the row with its position and restores that
 * question's answer and comment. Both listeners find their question through the radio group's tag,
 * so the tag must be set before any state is restored into the row.
 */
package com.eldato.sharp.profileadapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eldato.sharp.R;
import com.eldato.sharp.profile.FeedBackSubmitionModelQuestion;

import java.util.ArrayList;
import java.util.List;

import modelclasses.FeedBackSubmitionModel;

public class CustomFeedBackSubmitionAdapter extends ArrayAdapter<FeedBackSubmitionModelQuestion>{
	private final Activity	context;
    private final List<FeedBackSubmitionModelQuestion> feedBackSubmitionQuestionList;
    private final List<FeedBackSubmitionModel> 	   feedBackSubmitionOptionList;
    List<Integer> 									 buttonids=new ArrayList<Integer>();
    Boolean run =true;
    /**
     * Shared by every row this adapter inflates, so button ids keep rising and no two rows share
     * one: with three options the first row gets ids 0, 1, 2 and the second gets 3, 4, 5.
     */
    int nextButtonId = 0;
    int optionIndex=0;
      public CustomFeedBackSubmitionAdapter(Activity context,List<FeedBackSubmitionModel> feedBackSubmitionOptionList,List<FeedBackSubmitionModelQuestion> feedBackSubmitionQuestionList) {
        super(context,R.layout.listfeedbacksubmitionquestion, feedBackSubmitionQuestionList);
        this.feedBackSubmitionOptionList=feedBackSubmitionOptionList;
        this.feedBackSubmitionQuestionList=feedBackSubmitionQuestionList;
        this.context=context;

    }
    
      @Override
      public View getView(final int position, View convertView, ViewGroup parent) {
      	FeedBacksubmitionViewHolder viewHolder =null;
          if (convertView==null)
          {
          	// With a null root the attach flag has no effect, and the inflated row itself is
          	// returned.
          	convertView = context.getLayoutInflater().inflate(R.layout.listfeedbacksubmitionquestion, null, true);
              
              viewHolder=new FeedBacksubmitionViewHolder();
    		 
    		  viewHolder.Question=(TextView) convertView.findViewById(R.id.tvFeedbacksubmitionquestion);
    		  viewHolder.Cooment=(EditText) convertView.findViewById(R.id.edfeedbacksubmitioncomment); 
    		  viewHolder.Radiogroup=(RadioGroup) convertView.findViewById(R.id.radiogroup); 

    		  viewHolder.Q=(TextView) convertView.findViewById(R.id.feedba1);
    		  viewHolder.R1=(RadioButton) convertView.findViewById(R.id.radioButton1); 
    		  viewHolder.R2=(RadioButton) convertView.findViewById(R.id.radioButton2);
    		  viewHolder.R3=(RadioButton) convertView.findViewById(R.id.radioButton3); 
    		  viewHolder.R4=(RadioButton) convertView.findViewById(R.id.radioButton4); 
    		  viewHolder.R5=(RadioButton) convertView.findViewById(R.id.radioButton5); 
    			
    		  // Only R1 to R4 are listed, so option i labels the i-th of these four and R5 is left
    		  // as the layout has it.
    		  List<RadioButton> rdbuttons = new ArrayList<RadioButton>();
    		  rdbuttons.add(viewHolder.R1);
    		  rdbuttons.add(viewHolder.R2);
    		  rdbuttons.add(viewHolder.R3);
    		  rdbuttons.add(viewHolder.R4);
    		
    		// Label one radio button per option and give it an adapter-wide id
    		int number = feedBackSubmitionOptionList.size();
    		// optionIndex is a field, so after each inflation it equals the option count.
    		for (optionIndex = 0; optionIndex < number; optionIndex++) {
    				rdbuttons.get(optionIndex).setText(feedBackSubmitionOptionList.get(optionIndex).getOptionLabel());
    				rdbuttons.get(optionIndex).setVisibility(View.VISIBLE);
    				rdbuttons.get(optionIndex).setId(nextButtonId++);
    				
    		}
    		
    		viewHolder.Radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

    	            @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
    
    				RadioButton checkedRadioButton = (RadioButton)group.findViewById(checkedId);
    	        	int selectedbutton=checkedId;
    	        	// Every checked id is appended, duplicates included, and nothing here removes
    	        	// them.
    	        	buttonids.add(selectedbutton);
    	        	
    				String something = String.valueOf(selectedbutton);
    				// The tag holds the position set by the latest getView call for this row, so a
    				// recycled row writes into the question it shows now.
    				int pos = (Integer) group.getTag();
    	            // The question keeps the place of its checked button, -1 when none is checked.
    	            feedBackSubmitionQuestionList.get(pos).setAnswer(group.indexOfChild(checkedRadioButton));
    	            
    	        }});
    		
    		// The typed comment is kept by the question the row shows now, read from the group's tag.
    		final RadioGroup rowGroup = viewHolder.Radiogroup;
    		viewHolder.Cooment.addTextChangedListener(new TextWatcher() {
    			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
    			@Override public void afterTextChanged(Editable s) {
    				feedBackSubmitionQuestionList.get((Integer) rowGroup.getTag()).setComment(s.toString());
    			}
    		});
    		
    		
    		// Only this plain tag is read back for recycled rows; the id-keyed tags below hold the
    		// same views.
    		convertView.setTag(viewHolder);
          convertView.setTag(R.id.tvFeedbacksubmitionquestion, viewHolder.Question);
          convertView.setTag(R.id.edfeedbacksubmitioncomment, viewHolder.Cooment);
          convertView.setTag(R.id.radiogroup, viewHolder.Radiogroup);
          convertView.setTag(R.id.feedba1, viewHolder.Q);
          convertView.setTag(R.id.radioButton1, viewHolder.R1);
          convertView.setTag(R.id.radioButton2, viewHolder.R2);
          convertView.setTag(R.id.radioButton3, viewHolder.R3);
          convertView.setTag(R.id.radioButton4, viewHolder.R4);
          convertView.setTag(R.id.radioButton5, viewHolder.R5);
          
          }
          else
          {
          	// The listeners attached at inflation stay in place, so a recycled row gets no new
          	// ones.
          	viewHolder=(FeedBacksubmitionViewHolder) convertView.getTag();
          }
       
              // The listener reads the question position from the group's tag
              viewHolder.Radiogroup.setTag(position);
              viewHolder.R1.setTag(position);
              // The tag is set before check() because check fires the listener, which then stores
              // the same answer back into this position's question and not into the one the row
              // showed before.
              int answer = feedBackSubmitionQuestionList.get(position).getAnswer();
              
          	// The group checks the button of this question's own answer, or none, so a recycled
          	// row shows nothing of the question it showed before.
          	viewHolder.Radiogroup.check(answer < 0 ? -1 : viewHolder.Radiogroup.getChildAt(answer).getId());
            
          	viewHolder.R2.setTag(position);
          	// setText fires afterTextChanged, which writes the same comment back to this
          	// position's question because the group's tag already points here.
          	viewHolder.Cooment.setText(feedBackSubmitionQuestionList.get(position).getComment());
    
	        viewHolder.Question.setText(feedBackSubmitionQuestionList.get(position).getQuestion());        
	        
	        // Only the last question's row hides Q.
	        if (position==  feedBackSubmitionQuestionList.size()-1) {
	        	viewHolder.Q.setVisibility(View.GONE);
	        }
	  
   return convertView;
	}
      /**
       * Holds the views found once per inflated row; getView reads it back from the row's plain
       * tag.
       */
      static class FeedBacksubmitionViewHolder{
        protected TextView Question;
        protected EditText Cooment;
        
        protected RadioGroup Radiogroup;
        protected TextView Q;
        protected RadioButton R1;
        protected RadioButton R2;
        protected RadioButton R3;
        protected RadioButton R4;
        protected RadioButton R5;
        protected RadioButton R6;
        protected LinearLayout ll;
       
    }
}
