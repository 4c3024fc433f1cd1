/*
 * Builds a fresh row for each feedback entry and picks the row's layout by which of question and
 * answer are null. When both are present, the question and answer rows stay and all three texts
 * are filled. When only the question is present, the answer row is removed. When neither is
 * present, or only the answer is, both rows are removed and the remark is shown under a label that
 * reads Note:- or the answer followed by :-.
 */
package com.eldato.sharp.profileadapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.eldato.sharp.R;

import java.util.List;

import modelclasses.FeedBackModel;

public class CustomInterviewFeedback extends ArrayAdapter<FeedBackModel>{
	private final Activity	context;
    private final List<FeedBackModel> FeedBackModelList;

    public CustomInterviewFeedback(Activity context,List<FeedBackModel> FeedBackModelList) {
        super(context,R.layout.feedbacklist, FeedBackModelList);
        this.context=context;
        this.FeedBackModelList=FeedBackModelList;
        
        
    }
    
      @Override
      public View getView(int position,View view,ViewGroup parent) {
        // The recycled view is ignored and a new row is inflated each time, so views removed below
        // touch only this row.
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.feedbacklist, null);
        FeedBackViewHolder viewHolder=new FeedBackViewHolder();
        viewHolder.Question=(TextView) rowView.findViewById(R.id.tvQuestion);
        viewHolder.Answer=(TextView) rowView.findViewById(R.id.tvAnswer);
        viewHolder.Remark=(TextView) rowView.findViewById(R.id.tvRemark);
        viewHolder.Questionlabel=(TextView) rowView.findViewById(R.id.feed1);
        viewHolder.Answerlabel=(TextView) rowView.findViewById(R.id.feed2);
        viewHolder.Remarklabel=(TextView) rowView.findViewById(R.id.feed3);
        
        View myView = rowView.findViewById(R.id.linfeed1);
        View myViewA = rowView.findViewById(R.id.linfeed2);
        
   // The four branches cover every null combination of question and answer; the final else is a
   // null question with a non-null answer.
   if(FeedBackModelList.get(position).getQuestion()!= null && FeedBackModelList.get(position).getAnswer() != null) {
        ViewGroup  parent1  = (ViewGroup)myView.getParent();
        
        // When myView is not the first child of its parent, it is added back at the end of that
        // parent before the texts are filled.
        if(parent1.getChildAt(0) == myView) {
      viewHolder.Question.setText(FeedBackModelList.get(position).getQuestion());
      viewHolder.Answer.setText(FeedBackModelList.get(position).getAnswer());
      viewHolder.Remark.setText(FeedBackModelList.get(position).getRemark());
      
        }
        else {
        	parent1.addView(myView);
        	
        	viewHolder.Question.setText(FeedBackModelList.get(position).getQuestion());
        	viewHolder.Answer.setText(FeedBackModelList.get(position).getAnswer());
        	viewHolder.Remark.setText(FeedBackModelList.get(position).getRemark());
        }
        
   } else if( FeedBackModelList.get(position).getQuestion()!= null && FeedBackModelList.get(position).getAnswer() == null) {
       
	   viewHolder.Question.setText(FeedBackModelList.get(position).getQuestion());
	     
	   ViewGroup  parent1  = (ViewGroup)myView.getParent();
	   // myViewA is removed through myView's parent, so the layout must hold both in the same
	   // parent.
	   parent1.removeView(myViewA);
	   
	   viewHolder.Answer.setText(FeedBackModelList.get(position).getAnswer());
	   
	   viewHolder.Remark.setText(FeedBackModelList.get(position).getRemark());
	   
	   
   }
   
   else if( FeedBackModelList.get(position).getQuestion()== null && FeedBackModelList.get(position).getAnswer() == null) {
	   
	   viewHolder.Remark.setText(FeedBackModelList.get(position).getRemark());
	   ViewGroup  parent1  = (ViewGroup)myView.getParent();
	   parent1.removeView(myView);
	   parent1.removeView(myViewA);
	   
	   viewHolder.Remark.setText(FeedBackModelList.get(position).getRemark());
	   viewHolder.Remarklabel.setText("Note:-");
	   // setTextSize takes its value in scaled pixels.
	   viewHolder.Remarklabel.setTextSize(15);
   }
   
   else {
	   
	   ViewGroup  parent1  = (ViewGroup)myView.getParent();
	   parent1.removeView(myView);
	   parent1.removeView(myViewA);
	   
	   viewHolder.Remark.setText(FeedBackModelList.get(position).getRemark());
	   viewHolder.Remarklabel.setTextSize(12);
	   // An answer of Summary, for example, gives the label Summary:-.
	   viewHolder.Remarklabel.setText(FeedBackModelList.get(position).getAnswer()+":-");
   }
    
   return rowView;
	}
      static class FeedBackViewHolder{
        protected TextView Question;
        protected TextView Answer;
        protected TextView Remark;
        protected TextView Questionlabel;
        protected TextView Answerlabel;
        protected TextView Remarklabel;
        
    }
}
