insert into cat_type values ('t1', 'Finance');
insert into bpm_define values ('d1', 'Leave', 't1', 'Y', 'deploy'), ('d2', 'Expense', 't1', 'Y', 'deploy'), ('d3', 'Trip', null, 'Y', 'deploy'), ('d4', 'Old', 't1', 'N', 'deploy'), ('d5', 'New', 't1', 'Y', 'draft');
insert into bpm_define_right values ('d1', 'start', 'u1'), ('d2', 'start', 'u1'), ('d3', 'manage', 'u1'), ('d4', 'start', 'u1'), ('d5', 'start', 'u1');
insert into bpm_favorites values ('d1', 'u1'), ('d3', 'u1');
insert into bpm_inst values ('i1', 'Leave 1', 'd1', 'running', 'u1'), ('i2', 'Expense 1', 'd2', 'running', 'u1'), ('i3', 'Leave 2', 'd1', 'end', 'u1'), ('i4', 'Leave 3', 'd1', 'draft', 'u1'), ('i5', 'Expense 2', 'd2', 'draft', 'u1'), ('i6', 'Leave 4', 'd1', 'revoke', 'u1'), ('i7', 'Leave 5', 'd1', 'running', 'u2'), ('i8', 'Expense 3', 'd2', 'end', 'u2');
insert into bpm_task values ('k1', 'i7', 'Approve', 'u1', 'pending'), ('k2', 'i8', 'Approve', 'u1', 'handled'), ('k3', 'i8', 'Check', 'u1', 'handled'), ('k4', 'i7', 'Check', 'u1', 'handled'), ('k5', 'i1', 'Approve', 'u2', 'pending');
insert into bpm_task_change values ('c1', 'k1', 'u1');
